// Stand-in for the Umeng share SDK's SocializeEntity (what was shared; the stand-in shares nothing).
package com.umeng.socialize.bean;

public class SocializeEntity {
}
