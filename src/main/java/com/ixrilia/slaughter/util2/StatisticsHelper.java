/*
 * Loads the report configuration for the logged-in user and turns it into menu data shared through
 * AppPaths. loadStatistics reads a cached StatisticsTrendsEntity from a file, sends its version_no
 * to the report endpoint, and replaces the cache when the response flag is "true". The chosen
 * entity then goes to buildMenuCache. That method sets menu flags from the user's resource ids,
 * appends to AppPaths.statisticsCacheList and statisticsInfoList, and posts a "menu" event on
 * EventBus. God.sLogin and God.TOKEN must be set before this runs.
 */
package com.ixrilia.slaughter.util2;

import android.content.Context;

import com.ixrilia.slaughter.api.RetrofitManager;
import com.ixrilia.slaughter.entity.God;
import com.ixrilia.slaughter.module.grpt.entity.StatisticsCacheEntity;
import com.ixrilia.slaughter.module.grpt.entity.StatisticsTrendsEntity;
import com.ixrilia.slaughter.module.grpt.event.BaseEvent;
import com.ixrilia.slaughter.ui.AppPaths;
import com.fr.Login;
import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action0;

public class StatisticsHelper {

    public static void loadStatistics(final Context context) {
        // Observable.empty() completes at once, so doOnCompleted runs its body a single time on
        // the io scheduler chosen by observeOn. The argument-less subscribe() is what starts it.
        rx.Observable.empty()
                .observeOn(rx.schedulers.Schedulers.io())
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        final Map<String, String> params = new HashMap<>();
                        ObjectFileReader<StatisticsTrendsEntity> reader = new ObjectFileReader<>();
                        // The same path expression is used when writing below, so a saved response
                        // is read back on the next call.
                        final StatisticsTrendsEntity entity = reader.readObjectFromFile(context, context.getFilesDir().getAbsolutePath() + "snStatisticsFileNAME");

                        // If there is no cache, or it cannot be read, version_no is sent empty.
                        if (entity != null) {
                            params.put("version_no", entity.version_no);
                        } else {
                            params.put("version_no", "");
                        }

                        Logger.log("StatisticeHelp",params.toString());

                        RetrofitManager.subscribe(RetrofitManager.createService(context).queryReportInfoNew(God.TOKEN, params)
                                , new rx.Subscriber<ResponseBody>() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    /**
                                     * 请求失败
                                     */
                                    @Override
                                    public void onError(Throwable e) {
                                        // On failure, and whenever flag is not "true", the cached
                                        // entity is used. statisticsReady is set to 1 on every
                                        // path before the menus are built.
                                        AppPaths.statisticsReady = 1;
                                        // entity may be null here, because no cache existed. In
                                        // that case buildMenuCache does nothing and no event is
                                        // posted.
                                        buildMenuCache(entity,0);
                                    }

                                    @Override
                                    public void onNext(ResponseBody body) {
                                        String json = readResponseBody(body);
                                        StatisticsTrendsEntity result = new Gson().fromJson(json, StatisticsTrendsEntity.class);
                                        Logger.log("StatisticeHelp","加载报表库成功"+result.flag);
                                        // flag must be non-null, because equals is called on it.
                                        if (result.flag.equals("true")) {
                                            //写入缓存
                                            ObjectFileWriter<StatisticsTrendsEntity> writer = new ObjectFileWriter<>();
                                            // The full response is stored, so its version_no is
                                            // what the next call sends.
                                            writer.writeObjectToFile(context, context.getFilesDir().getAbsolutePath() + "snStatisticsFileNAME", result);
                                            Logger.log("StatisticeHelp","报表缓存写入成功");
                                            AppPaths.statisticsReady = 1;
                                            buildMenuCache(result,0);
                                        } else {
                                            Logger.log("StatisticeHelp","没有最新版本的报表");
                                            AppPaths.statisticsReady = 1;
                                            buildMenuCache(entity,0);
                                        }
                                    }
                                }
                        );
                    }
                })
                .subscribe();
    }

    private static void buildMenuCache(StatisticsTrendsEntity entity, int mode){
        // With a null entity nothing happens, not even the flag updates or the event.
        if(entity!=null){
            String role_id = God.sLogin.getInfo().getDept_nm();
            boolean isDriver = false;
            // isDriver is true only when the department string has more than 10 characters and its
            // characters at indexes 8 and 9 are "09".
            if(role_id.length()>10 && "09".equals(role_id.substring(8,10))){
                isDriver = true;
            }

            List<StatisticsCacheEntity> cacheList = new ArrayList<>();
            List<StatisticsTrendsEntity.InfosBean> infoList = new ArrayList<>();
            // Mode 0, the value passed by every call here, works on the shared AppPaths lists.
            // Nothing here clears them, so each call appends to what they already hold.
            if(mode==0){
                cacheList = AppPaths.statisticsCacheList;
                infoList = AppPaths.statisticsInfoList;
            }

            // The menu flags are set from every resource, independent of the report entries.
            for(Login.ResBean bean:God.sLogin.getRes()){
                if(bean.getResid()==100766){
                    AppPaths.menu100766Enabled = true;
                }

                if(bean.getResid()==134727){
                    AppPaths.menu134727Enabled = true;
                }

                if(bean.getResid()==101477){
                    AppPaths.menu101477Enabled = true;
                }

                if(bean.getResid()==87691918){
                    AppPaths.menu87691918Enabled = true;
                }

                if(bean.getResid()==100545261){
                    AppPaths.menu100545261Enabled = true;
                }

                if(bean.getResid()==42283230){
                    AppPaths.menu42283230Enabled = true;
                }
            }

            // Each info entry is matched against the user's resources by oa_menu_id. A type "2"
            // entry is added to infoList once for each resource with a matching id. Any other type
            // goes into a grouped cache keyed first by big_menu_id and then by oa_menu_id.
            for(StatisticsTrendsEntity.InfosBean infosBean:entity.info){
                for(Login.ResBean bean:God.sLogin.getRes()){
                    if("2".equals(infosBean.getS_report_type())){
                        if(bean.getResid()==infosBean.getOa_menu_id()){
                            infoList.add(infosBean);
                        }
                    }else{

                        boolean secondExist = false;
                        // The first matching resource ends the scan for this entry, so later
                        // resources are not checked in this pass.
                        if(bean.getResid()!=infosBean.getOa_menu_id())continue;
                        // Finds the group with the same big_menu_id. Inside it, the second-level
                        // entry with the same oa_menu_id gets a StatisticsCacheItem built from the
                        // first detail's vou_id and the button name. An entry with no details adds
                        // nothing.
                        for(StatisticsCacheEntity cacheEntity : cacheList){
                            if(infosBean.getBig_menu_id() == cacheEntity.bigMenuID){
                                secondExist = true;
                                boolean thirdExist = false;
                                for(StatisticsCacheEntity.SecondStatisticsCacheEntity secondEntity :cacheEntity.bigMenuList){
                                    if(secondEntity.oa_menu_id == infosBean.getOa_menu_id()){
                                        thirdExist = true;
                                        if(infosBean.details.size()>0){
                                            secondEntity.secondList.add(secondEntity.new StatisticsCacheItem(infosBean.details.get(0).getVou_id(),infosBean.getButton_nm(),infosBean));
                                        }
                                        break;
                                    }
                                }
                                // A new oa_menu_id within an existing group becomes a new
                                // second-level entry built from this info entry.
                                if(!thirdExist){
                                    cacheEntity.bigMenuList.add(cacheEntity.new SecondStatisticsCacheEntity(infosBean));
                                }
                                break;
                            }
                        }
                        // If no group has this big_menu_id yet, one is created from this entry.
                        // For example, with entries A and B that share a big_menu_id but differ in
                        // oa_menu_id, A creates the group and B later adds its own second-level
                        // entry to it.
                        if(!secondExist){
                            Logger.log("devtag","加入了infosBean"+infosBean.toString());
                            cacheList.add(new StatisticsCacheEntity(infosBean));
                        }
                        // 已匹配到权限，不再检查其余权限
                        break;
                    }
                }
                // This check does not depend on resources. For isDriver users, entries with either
                // of these two oa_menu_ids are added to infoList, on top of any resource-based add
                // above.
                if(isDriver && (89486275 == infosBean.getOa_menu_id() || 89486274 == infosBean.getOa_menu_id() )){
                    infoList.add(infosBean);
                }
            }
            // 发送加载通知
            Logger.log("StatisticeHelp","发送通知");
            // Subscribers receive this only after the flags and both lists have been updated for
            // this entity.
            EventBus.getDefault().post(new BaseEvent<>("menu"));
        }
    }

    public static String readResponseBody(ResponseBody response) {
        // Stays empty when the response has no Content-Type, even if the body has bytes.
        String readString = "";
        BufferedSource source = response.source();
        // An IOException while buffering is rethrown as an unchecked exception.
        try {
            // 请求整个内容
            source.request(Long.MAX_VALUE);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // Reading from a clone leaves the buffered bytes in the source untouched.
        Buffer buffer = source.buffer();
        MediaType contentType = response.contentType();
        if (contentType != null) {
            // Uses the charset given in Content-Type, or UTF-8 when none is given.
            Charset charset = contentType.charset(Charset.forName("UTF-8"));
            readString = buffer.clone().readString(charset);
        }
        return readString;
    }


}
