/*
 * Records replay actions as numbered JSON lines in the LoganSvc log, then ships the log files to
 * OSS and asks the server to parse them. recordAction numbers each action under a lock and hands
 * the write to a single-thread executor. A Timer runs every TIME_UPLOAD_SECOND, or an immediate
 * run happens once LoganSvc reports COUNT_UPLOAD entries. Either path queries log files and passes
 * them to uploadLogFile, which uploads up to MAX_UPLOAD_COUNT files; each uploaded OSS key is then
 * sent for parsing, and the local file is deleted when parsing succeeds. queryReplayConfig must
 * succeed once before any upload happens: it sets the thresholds and the three static switches,
 * and reschedules the timer. init must be called before recordAction writes anything.
 */
package com.gartedor.lib.tracker.point.log;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.ph.arch.lib.base.utils.LogHelper;
import com.ph.arch.lib.common.business.AppConfig;
import com.ph.arch.lib.common.business.bean.OSSFileInfo;
import com.ph.arch.lib.common.business.upload.OssUploader;
import com.ph.arch.lib.common.business.utils.log.LogUtil;
import com.ph.arch.lib.http.response.BaseResponse;
import com.ph.arch.lib.http.response.ResponseCallback;
import com.ph.arch.lib.logan.LoganLogger;
import com.ph.arch.lib.logan.replay.ReplayActionBean;
import com.ph.arch.lib.logan.service.LoganSvc;
import com.ph.arch.lib.logan.service.OnCountReachListener;
import com.ph.arch.lib.logan.service.QueryFileCallback;
import com.gartedor.lib.tracker.point.ViewAspect;
import com.gartedor.lib.tracker.point.log.api.LogParseApiService;
import com.gartedor.lib.tracker.point.log.api.LogParseRemote;
import com.gartedor.lib.tracker.point.log.bean.ReplayConfigBean;
import com.gartedor.lib.tracker.point.net.TraceIdFilter;
import com.fennomex.lib.trace.PointTrace;

import net.http.client.core.api.factory.ApiClientFactory;
import sdk.core.base.app.network.api.factory.RetrofitClient;
import com.ph.arch.lib.common.business.utils.ErrorReporter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class ReplayLogSvc {

    /**
     * Wrap point for the sequence counters: a counter at this value goes back to 0 on its next use
     * instead of overflowing to a negative number.
     */
    private static final int MAX_SEQ = Integer.MAX_VALUE;

    // 定义一个私有的静态变量来保存单例对象
    private static volatile ReplayLogSvc instance;

    /**
     * Compared with the entry count that LoganSvc passes to onCountReach. The config's
     * thresholdCount replaces it only when that count is greater than 0.
     */
    public static int COUNT_UPLOAD = 100;               //达到条数阈值上传
    /**
     * This counter, apiReqSeq and apiResSeq each number their own log types independently.
     * recordAction changes them only while holding the instance lock.
     */
    private static int seq = 0;                         //请求的次数递增
    private static int apiReqSeq = 0;                         //接口请求的次数递增
    private static int apiResSeq = 0;                         //接口返回的次数递增
    /**
     * Saved by queryReplayConfig and reused for the shop-list checks. uploadLogFile also passes it
     * back to queryReplayConfig when the config is still missing.
     */
    private static String shopId = "";

    /**
     * The value is in milliseconds, 60000 by default. The config sets it to thresholdTime * 1000,
     * but a running timer keeps its old period until resetTimer builds a new one.
     */
    public static int TIME_UPLOAD_SECOND = 1 * 60 * 1000;         //指定时间间隔上传，单位毫秒

    /**
     * Single worker thread, so log writes from recordAction happen in the order they were
     * submitted.
     */
    private static ExecutorService service = null;
    /**
     * Cap on files per upload batch. Paths after the cap are not uploaded in that batch.
     */
    private static int MAX_UPLOAD_COUNT = 10; //每次上传的文件数
    private Timer timer;
    private Application application;
    private TimerTask timerTask;
    /**
     * Time of the last report that errorReport actually sent.
     */
    private long lastTime = 0;//上一次的时，用于错误日志上报控动频率

    //是否全局开启事件上报
    public static boolean EVENT_SWITCH = false;
    //是否全局开启响应上报
    public static boolean EVENT_SWITCH_RESPONSE = false;
    //是否全局开启大数据上报
    public static boolean EVENT_SWITCH_BIGDATA = false;


    // 定义一个公共的静态方法来获取这个单例对象
    public static ReplayLogSvc getInstance() {
        if (instance == null) {
            synchronized (ReplayLogSvc.class) {
                if (instance == null) {
                    instance = new ReplayLogSvc();
                }
            }
        }
        return instance;
    }

    /**
     * Schedules the first timer run one full TIME_UPLOAD_SECOND after construction and then
     * repeats it at that period. Each run queries LoganSvc for log files and hands the list to
     * uploadLogFile.
     */
    private ReplayLogSvc() {
        service = Executors.newSingleThreadExecutor();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                LoganSvc.getInstance().queryLogFile(new QueryFileCallback() {
                    @Override
                    public void onFail(String msg) {
                        errorReport("REPLAY_TIMER_INIT", msg);
                    }

                    @Override
                    public void onSuccess(List<String> filePaths) {
                        String msg = filePaths.toString();
                        uploadLogFile(filePaths);
                    }
                });
            }
        };
        timer.schedule(timerTask, TIME_UPLOAD_SECOND, TIME_UPLOAD_SECOND);
    }

    /**
     * 文件上传成功,执行解析动作
     */
    private void onUploadSuccess(OSSFileInfo ossFileInfo) {
        String msg = "上传文件成功" + ossFileInfo.getPath() + " " + ossFileInfo.getOssKey();

        // Each file that uploads successfully triggers its own parse request with its OSS key.
        uploadParseLog(ossFileInfo);
    }

    private void onUploadFailure(OSSFileInfo ossFileInfo) {
        String errorMsg = ossFileInfo.getErrorMsg();
        String msg = "上传文件失败" + errorMsg;
        errorReport("REPLAY_UPLOAD_LOG_FILE", errorMsg);
    }

    /**
     * 限制错误上报频率，60s内最多上报一次
     */
    private synchronized void errorReport(String method, String msg) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastTime > 60000) {
            lastTime = currentTime; // 更新上次执行时间
            ErrorReporter dms = ErrorReporter.INSTANCE;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            String timestamp = simpleDateFormat.format(new Date());
            dms.report(method + ":" + timestamp, msg);
        }
    }

    /**
     * 获取baseUrl地址
     */
    private String getBaseUrl() {
        // Starts from the API client's base URL and switches to the server config's domain URL
        // when that is non-empty. If reading the config throws, the error is logged and the
        // default is kept.
        String baseUrl = ApiClientFactory.INSTANCE.getBaseUrl();
        try {
            if (!TextUtils.isEmpty(AppConfig.INSTANCE.getServerConfig().getDomainUrl())) {
                baseUrl = AppConfig.INSTANCE.getServerConfig().getDomainUrl();
            }
        } catch (Exception e) {
            LoganLogger.log("ReplayLogSvc", e.getMessage());
        }
        return baseUrl;
    }

    /**
     * The stored Application is needed by the recordAction tasks, which drop their record without
     * it, and by the OSS upload.
     */
    public void init(Application application) {
        this.application = application;
    }

    /**
     * Set on the first response that arrives, whether or not it carries data. It blocks further
     * config requests and lets uploadLogFile go ahead.
     */
    public static boolean configGetSuccess = false;

    public void queryReplayConfig(String shopId) {
        // With an empty shop id, or once a config has been received, the call does nothing.
        if (!TextUtils.isEmpty(shopId) && !configGetSuccess) {
            ReplayLogSvc.shopId = shopId;
            String baseUrl = getBaseUrl();
            RetrofitClient.getRetrofit(baseUrl).create(LogParseApiService.class).queryReplayConfig()
                    .subscribeOn(Schedulers.io())//订阅的线程
                    .observeOn(Schedulers.io())//监听的是在工作线程
                    .subscribe(new Observer<BaseResponse<ReplayConfigBean>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onError(Throwable e) {
                            String msg = e.getMessage();
                            String v = "ReplayLogSvc：" + msg;
                            //请求失败，限频上报
                            errorReport("REPLAY_QUERY_REPLAY_CONFIG", msg);
                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onNext(BaseResponse<ReplayConfigBean> value) {
                            // The flag is set before the data check, so a response with null data
                            // still counts as loaded and the defaults stay in effect.
                            configGetSuccess = true;
                            String msg = "ReplayLogSvc：获取配置成功," + value.toString();
                            if (value != null && value.getData() != null) {
                                ReplayConfigBean configBean = value.getData();
                                String bean = "ReplayLogSvc-configBean：" + configBean;
                                // This local variable hides the static field of the same name,
                                // which is written below only when the value is greater than 0.
                                int COUNT_UPLOAD = configBean.getThresholdCount();
                                int shopUploadTime = configBean.getThresholdTime();
                                //获取到开启的环境列表
                                ArrayList<String> ENV_CONFIG = configBean.getEnv();
                                //获取到测试的店铺列表
                                ArrayList<String> SHOP_IDS_CONFIG = configBean.getShopIds();
                                //获取到响应白名单
                                ArrayList<String> OPEN_RESPONSE_SHOP_IDS = configBean.getOpenResponseShopIds();
                                //获取到大数据白名单
                                ArrayList<String> BIGDATA_SHOP_IDS = configBean.getBigdataShopIds();
                                //重新初始化黑名单
                                TraceIdFilter.getInstance().refresh(configBean.getBlackList());
                                boolean openByShopId = configBean.isOpenByShopId() == 1; //是否根据店铺ID控制
                                boolean responseShouldUseShopId = configBean.getResponseShouldUseShopId() == 1; //响应是否使用店铺ID控制
                                boolean bigdataOpenByShopId = configBean.getBigdataOpenByShopId() == 1; //大数据是否根据店铺ID控制


                                //只有>0时再设置
                                if (COUNT_UPLOAD > 0) {
                                    ReplayLogSvc.COUNT_UPLOAD = COUNT_UPLOAD;
                                }
                                // Example: thresholdTime 120 gives 120000 ms, while 30 is ignored
                                // and the previous period is kept.
                                if (shopUploadTime >= 60) {
                                    ReplayLogSvc.TIME_UPLOAD_SECOND = shopUploadTime * 1000;
                                }

                                // The shop passes when the config has no shop control, or when the
                                // shop list contains the saved shopId. A null list with shop
                                // control on fails the check.
                                boolean shopIdEnabled = false;
                                //全局是否开启事件上报
                                if (openByShopId) {
                                    if (SHOP_IDS_CONFIG != null) {
                                        shopIdEnabled = SHOP_IDS_CONFIG.contains(ReplayLogSvc.shopId);
                                    }
                                } else {
                                    shopIdEnabled = true;
                                }

                                // EVENT_SWITCH turns on when the shop passes and the base URL
                                // contains any non-empty env entry, for example an entry "uat" in
                                // a URL that contains "uat". Nothing in this method turns it off.
                                if (ENV_CONFIG != null && !TextUtils.isEmpty(baseUrl)) {
                                    for (String cfg : ENV_CONFIG) {
                                        if (!TextUtils.isEmpty(cfg) && baseUrl.contains(cfg) && shopIdEnabled) {
                                            ReplayLogSvc.EVENT_SWITCH = true;
                                        }
                                    }
                                }

                                //全局事件上报开了，再检查是否控制响应
                                if (ReplayLogSvc.EVENT_SWITCH) {
                                    // Response reporting needs EVENT_SWITCH, plus either no shop
                                    // control for responses or the shop appearing in the response
                                    // list.
                                    if (!responseShouldUseShopId || (OPEN_RESPONSE_SHOP_IDS != null && OPEN_RESPONSE_SHOP_IDS.contains(ReplayLogSvc.shopId))) {
                                        ReplayLogSvc.EVENT_SWITCH_RESPONSE = true;
                                    }
                                }

                                //全局事件上报开了，再检查是否控制大数据上报
                                if (ReplayLogSvc.EVENT_SWITCH) {
                                    // The same rule as for responses, using the big-data flag and
                                    // the big-data shop list.
                                    if (!bigdataOpenByShopId || (BIGDATA_SHOP_IDS != null && BIGDATA_SHOP_IDS.contains(ReplayLogSvc.shopId))) {
                                        ReplayLogSvc.EVENT_SWITCH_BIGDATA = true;
                                    }
                                }
                            }
                            String resetMsg = "获取到新的配置，重置定时器 EVENT_SWITCH:" + ReplayLogSvc.EVENT_SWITCH;
                            // The timer is rebuilt so that a new TIME_UPLOAD_SECOND takes effect.
                            // This happens even when the response had no data.
                            resetTimer();
                        }
                    });
        }
    }

    /**
     * Cancels the current timer and task, then schedules a new task whose first run is a full
     * interval from now. It is synchronized because both the config response and onCountReach call
     * it, from their own threads.
     */
    private synchronized void resetTimer() {
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (timerTask != null) {
                timerTask.cancel();
            }
        } catch (Exception e) {
            String msg = "d定时器重置异常" + e;
        }

        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                LoganSvc.getInstance().queryLogFile(new QueryFileCallback() {
                    @Override
                    public void onFail(String msg) {
                        errorReport("REPLAY_TIMER_RESET", msg);
                    }

                    @Override
                    public void onSuccess(List<String> filePaths) {
                        String msg = filePaths.toString();
                        uploadLogFile(filePaths);
                    }
                });
            }
        };
        if (timer != null) {
            timer.schedule(timerTask, TIME_UPLOAD_SECOND, TIME_UPLOAD_SECOND);
        }
    }

    /**
     * 上传日志文件
     */
    private void uploadLogFile(List<String> paths) {
        // Without a loaded config, this batch is skipped and a config request goes out instead. An
        // empty list or an empty user code also ends the call.
        if (!configGetSuccess) {
            queryReplayConfig(shopId);
            return;
        }

        if (paths == null || paths.size() == 0) {
            return;
        }

        if (TextUtils.isEmpty(AppConfig.INSTANCE.getUserCode())) {
            return;
        }

        // Takes the paths in list order up to MAX_UPLOAD_COUNT. Example: 15 paths give a batch of
        // the first 10.
        List<OSSFileInfo> fileInfos = new ArrayList<>();
        int curCount = 0;
        for (String path : paths) {
            OSSFileInfo ossFileInfo = new OSSFileInfo();
            ossFileInfo.setPath(path);
            fileInfos.add(ossFileInfo);
            curCount++;
            if (curCount >= MAX_UPLOAD_COUNT) {
                break;
            }
        }
        // OssUploader calls back once per file, with onUploadSuccess or onUploadFailure.
        OssUploader.uploadFiles(application,
                "replay_mes_app",
                "回放日志:/files/mmkv/",
                fileInfos, this::onUploadSuccess, this::onUploadFailure);
    }

    /**
     * 上传解析日志
     */
    private void uploadParseLog(OSSFileInfo ossFileInfo) {
        // Sends the OSS key under "filePath". If building the JSON throws, no parse request is
        // made.
        JSONObject filePath = new JSONObject();
        try {
            filePath.put("filePath", ossFileInfo.getOssKey());
        } catch (Exception e) {
            return;
        }
        LogUtil.info("ReplayLogSvc", "uploadParseLog:" + ossFileInfo.getOssKey());
        LogParseRemote.INSTANCE.syncRRLog(filePath, new ResponseCallback<Object>() {
            @Override
            public void onError(@NonNull BaseResponse<Object> response) {
                String errorMsg = "";
                if (response != null) {
                    errorMsg = "code:" + response.getErrorCode() + "msg:" + response.getErrorMsg();
                }
                String msg = "uploadParseLog：" + errorMsg;

                errorReport("REPLAY_UPLOAD_PARSE_LOG", errorMsg);
            }

            @Override
            public void onSucess(@NonNull BaseResponse<Object> response) {
                String msg = "uploadParseLog：文件解析成功," + response;
                // The local file is deleted only when the server reports success. On any other
                // result it is kept.
                if (response != null && response.getSuccess()) {
                    //删除已经解析的文件
                    String msg1 = "uploadParseLog：删除已成功上传的文件," + ossFileInfo.getPath();
                    LoganSvc.getInstance().deleteSubmittedFile(ossFileInfo.getPath());
                }
            }
        });
    }

    /**
     * The sequence number is taken and advanced under the lock, based on the log type. Example:
     * the first two apiTrace records get 0 and 1, while apiResponseTrace starts at its own 0. The
     * rest of the work runs on the executor.
     */
    public synchronized void recordAction(ReplayActionBean actionBean) {

        int currentSeq = 0;
        switch (actionBean.getLogType()) {
            case "apiTrace":
                currentSeq = apiReqSeq;
                if (apiReqSeq == MAX_SEQ) {
                    apiReqSeq = 0;
                } else {
                    apiReqSeq++;
                }
                break;
            case "apiResponseTrace":
                currentSeq = apiResSeq;
                if (apiResSeq == MAX_SEQ) {
                    apiResSeq = 0;
                } else {
                    apiResSeq++;
                }
                break;
            default:
                currentSeq = seq;
                if (seq == MAX_SEQ) {
                    seq = 0;
                } else {
                    seq++;
                }
                break;
        }


        if (service != null) {
            final int finalCurrentSeq = currentSeq;
            service.submit(new Runnable() {
                @Override
                public void run() {
                    // If init was not called, the record is dropped after its sequence number has
                    // already been used up.
                    if (application == null) {
                        LogHelper.INSTANCE.log("ReplayLogSvc", "请先初始化");
                        return;
                    }

                    Gson gson = new Gson();
                    //添加编号
                    actionBean.setSeq(finalCurrentSeq);

                    //非接口响应日志，添加上下文
                    if (!"apiResponseTrace".equals(actionBean.getLogType())) {
                        //添加ip
                        actionBean.setIp(PointTrace.getInstance().getIp());

                        //添加上一条事件id
                        List<String> preEvents = ViewAspect.getPreEventIds();
                        // The pre-event ids are copied before the current event id is added, so a
                        // record's pre list never contains its own id.
                        ArrayList<String> preEventTemp = new ArrayList<>();
                        preEventTemp.addAll(preEvents);
                        actionBean.setPre(preEventTemp);

                        //将当前的事件id添加到缓存集合
                        ViewAspect.preEventIdAdd(actionBean.getEventId());
                    }

                    String eventJson = gson.toJson(actionBean);

                    gson.toJson(actionBean);
                    // Once LoganSvc reports at least COUNT_UPLOAD entries, the timer is pushed
                    // back a full interval and an upload runs at once.
                    LoganSvc.getInstance().log(eventJson, new OnCountReachListener() {
                        @Override
                        public void onCountReach(long count) {
                            String s = "数量:" + count;
                            if (count >= COUNT_UPLOAD) {
                                resetTimer();
                                LoganSvc.getInstance().queryLogFile(new QueryFileCallback() {
                                    @Override
                                    public void onFail(String msg) {
                                        errorReport("REPLAY_ON_COUNT_REACH", msg);
                                    }

                                    @Override
                                    public void onSuccess(List<String> filePaths) {
                                        String msg = filePaths.toString();
                                        uploadLogFile(filePaths);
                                    }
                                });
                            }
                        }
                    });
                }
            });
        }
    }

}
