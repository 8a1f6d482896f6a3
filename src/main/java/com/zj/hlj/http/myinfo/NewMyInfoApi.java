/*
 * Sends one full personal-profile edit under the head code "editPersonalData" to UrlUtil.getUrl
 * through the inherited httpRequest. The private getRequestData wraps a HeadBean and a content map
 * as "head" and "content". NewalterMyInfo places wkId at the top of the content and splits the
 * other twelve fields across three nested maps before sending.
 */
package com.zj.hlj.http.myinfo;

import android.content.Context;

import com.base.android.utils.IApiCallBack;
import com.zj.hlj.bean.base.HeadBean;
import com.zj.hlj.http.BaseNetworkRequestApi;
import com.zj.hlj.http.base.SetHead;
import com.zj.hlj.util.UrlUtil;

import java.util.HashMap;
import java.util.Map;

public class NewMyInfoApi extends BaseNetworkRequestApi {
    /**
     * Same head/content wrapper as in the other API classes.
     */
    private static Map getRequestData(HeadBean headBean, Map content){
        Map map=new HashMap();
        map.put("head" , headBean);
        map.put("content" , content);
        return map;
    }


    /**
     * 修改个人信息
     *
     * @param context
     * @param wkId            (用户id)
     * @param name            (用户姓名)
     * @param sex             (性别)
     * @param signature       (个性签名)
     * @param liveStatue      (生活状态)
     * @param hometown        (家乡)
     * @param hobbies         (爱好)
     * @param pet             (宠物)
     * @param specialtyCook   (拿手菜)
     * @param birthday        (生日)
     * @param job             (职业)
     * @param house           (购房情况)
     * @param deptId          (部门ID)
     * @param proxy
     */
    public static void NewalterMyInfo(Context context, String wkId, String name, String sex, String signature, String liveStatue, String hometown, String hobbies, String pet, String specialtyCook, String birthday, String job, String house, String deptId, IApiCallBack proxy){
        HeadBean headBean= SetHead.getHeadBean(context,"editPersonalData");
        Map content=new HashMap();
        // wkId stays at the content's top level, outside the three parameter groups.
        content.put("wkId", wkId);
        // The first group holds name, sex, signature and liveStatue, the second holds hometown
        // through job, and the third holds house and deptId. Every field is put without a null
        // check, so a null argument is sent as a key with a null value and is not left out.
        Map parameterMap1=new HashMap();
        parameterMap1.put("name",name);
        parameterMap1.put("sex",sex);
        parameterMap1.put("signature",signature);
        parameterMap1.put("liveStatue",liveStatue);
        Map parameterMap2=new HashMap();
        parameterMap2.put("hometown",hometown);
        parameterMap2.put("hobbies",hobbies);
        parameterMap2.put("pet",pet);
        parameterMap2.put("specialtyCook",specialtyCook);
        parameterMap2.put("birthday",birthday);
        parameterMap2.put("job",job);
        Map parameterMap3=new HashMap();
        parameterMap3.put("house",house);
        parameterMap3.put("deptId",deptId);
        // The three groups are attached under the fixed keys parameter1, parameter2 and
        // parameter3.
        content.put("parameter1", parameterMap1);
        content.put("parameter2", parameterMap2);
        content.put("parameter3", parameterMap3);
        Map requestMap=getRequestData(headBean,content);
        String url= UrlUtil.getUrl(context);
        httpRequest.requestData(context,url,requestMap,proxy);
    }
}
