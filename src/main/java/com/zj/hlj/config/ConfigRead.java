/*
 * Lazily created singleton holding the values of assets/config.xml, filled by parsingConfig with
 * an XML pull parser. Getters return whatever was parsed or the field defaults, so parsingConfig
 * must run before they are read. Any exception stops parsing at that point and leaves later values
 * unchanged. Calling parsingConfig again re-reads the file over the current values.
 */
package com.zj.hlj.config;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 读取 assets/config.xml 中的应用配置：服务器地址、请求超时、本地数据库名、版本与表
 */
public class ConfigRead {
	private static final String CONFIG_FILE = "config.xml";
	private static ConfigRead configRead;
	private Context context;

	private String address = "";
	private int timeoutData = 0;
	private int timeoutFile = 0;
	private boolean sendJson = true;
	private String databaseName = "";
	private int databaseVersion = 0;
	/**
	 * Stays null until a database tag is read.
	 */
	private List<Class<?>> databaseClass;

	private ConfigRead(Context context) {
		this.context = context;
	}

	public static ConfigRead getInstance(Context context) {
		if (configRead == null) {
			// Keeping the application context rather than the caller's stops the singleton from
			// holding an Activity alive.
			configRead = new ConfigRead(context.getApplicationContext());
		}
		return configRead;
	}

	/**
	 * 解析配置文件；没有配置的项保持默认值（空串、0），由使用方决定是否沿用自己的默认
	 */
	public void parsingConfig() {
		InputStream in = null;
		try {
			in = context.getAssets().open(CONFIG_FILE);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String name = parser.getName();
					if ("address".equals(name)) {
						// nextText returns the element's text and moves to its end tag.
						address = parser.nextText().trim();
					} else if ("timeoutData".equals(name)) {
						// Non-numeric text throws NumberFormatException. The outer catch then ends
						// parsing, and every tag after this one stays unread.
						timeoutData = Integer.parseInt(parser.nextText().trim());
					} else if ("timeoutFile".equals(name)) {
						timeoutFile = Integer.parseInt(parser.nextText().trim());
					} else if ("sendJson".equals(name)) {
						sendJson = Boolean.parseBoolean(parser.nextText().trim());
					} else if ("database".equals(name)) {
						// Name and version come from attributes, not element text. A missing
						// version attribute makes parseInt throw and ends parsing.
						databaseName = parser.getAttributeValue(null, "name");
						databaseVersion = Integer.parseInt(parser.getAttributeValue(null, "version"));
						// Each database tag starts a fresh list, so table tags read before a
						// second database tag are dropped.
						databaseClass = new ArrayList<Class<?>>();
					} else if ("table".equals(name)) {
						try {
							// table tags must follow a database tag. Otherwise the list is null,
							// add throws, and the outer catch stops parsing.
							databaseClass.add(Class.forName(parser.getAttributeValue(null, "class")));
						} catch (ClassNotFoundException e) {
							// An unloadable class is only logged and skipped, so the list keeps
							// parsing and holds only classes that loaded.
							e.printStackTrace();
						}
					}
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The finally block closes the asset stream whether parsing succeeded or failed.
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public String getAddress() {
		return address;
	}

	public int getTimeoutData() {
		return timeoutData;
	}

	public int getTimeoutFile() {
		return timeoutFile;
	}

	public boolean isSendJson() {
		return sendJson;
	}

	public String getDatabaseName() {
		return databaseName;
	}

	public int getDatabaseVersion() {
		return databaseVersion;
	}

	/**
	 * Returns the list itself, not a copy, or null if no database tag was parsed.
	 */
	public List<Class<?>> getDatabaseClass() {
		return databaseClass;
	}
}
