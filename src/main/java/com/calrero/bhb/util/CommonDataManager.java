/*
 * Holds in-memory dictionary data (job titles, industries, domestic and foreign regions,
 * education, language, salary and welfare lists) and search-filter data, and refreshes both from
 * the server. initDatas runs on a worker thread: it loads common data stored in SpUtils or a
 * bundled asset, requests newer common data, then does the same for search data. A network result
 * replaces the cache and is persisted only when its version differs from the stored one. Getters
 * hand out list copies and code lookups from the maps. destroy empties everything and drops the
 * singleton.
 */
package com.calrero.bhb.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.calrero.bhb.Global;
import com.calrero.bhb.MainApplication;
import com.calrero.bhb.listener.ModelCallback;
import com.calrero.bhb.model.CommonDataModel;
import com.calrero.bhb.model.NameCodeForm;
import com.calrero.bhb.net.result.CommonDataResult;
import com.calrero.bhb.net.result.search.SearchDataResult;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 常用数据：本地缓存优先，再按版本号从网络更新
 */
public class CommonDataManager {

    /**
     * Preference key prefixes. Each use appends Global.getUserKind(), so a version and a JSON blob
     * are stored per user kind, separately for common data and search data.
     */
    private static final String KEY_VERSION = "VERSION";
    private static final String SEARCH_VERSION = "search_version";
    private static final String KEY_DATA = "data";
    private static final String SEARCH_DATA = "search_date";
    /**
     * Application context, captured when the instance is built; it is used for asset access and
     * for the network requests.
     */
    private Context context = MainApplication.getAppContext();

    private ArrayList<NameCodeForm> jobTitle = new ArrayList<NameCodeForm>(); //职位
    /**
     * Code-to-entry index for job titles, filled from the same payload as the list; the other
     * *Source maps follow the same pattern for their lists.
     */
    private Map<String, NameCodeForm> jobTitleSource = new HashMap<String, NameCodeForm>();
    private ArrayList<NameCodeForm> industry = new ArrayList<NameCodeForm>(); //行业
    private Map<String, NameCodeForm> industrySource = new HashMap<String, NameCodeForm>();
    private ArrayList<NameCodeForm> dqChina = new ArrayList<NameCodeForm>(); //国内地区
    private Map<String, NameCodeForm> dqChinaSource = new HashMap<String, NameCodeForm>();
    private ArrayList<NameCodeForm> dqForeign = new ArrayList<NameCodeForm>(); //国外地区
    private Map<String, NameCodeForm> dqForeignSource = new HashMap<String, NameCodeForm>();
    private ArrayList<NameCodeForm> eduLevel = new ArrayList<NameCodeForm>();
    private ArrayList<NameCodeForm> language = new ArrayList<NameCodeForm>();
    private ArrayList<NameCodeForm> salaryStructure = new ArrayList<NameCodeForm>();
    private ArrayList<NameCodeForm> socialWelfare = new ArrayList<NameCodeForm>();
    private ArrayList<NameCodeForm> liveWelfare = new ArrayList<NameCodeForm>();
    private ArrayList<NameCodeForm> holidayWelfare = new ArrayList<NameCodeForm>();
    private ArrayList<NameCodeForm> trafficWelfare = new ArrayList<NameCodeForm>();


    private ArrayList<NameCodeForm> searchDq = new ArrayList<NameCodeForm>(); //城市筛选 地区数据
    private Map<String, NameCodeForm> searchDqSource = new HashMap<String, NameCodeForm>();
    private ArrayList<NameCodeForm> searchEduLevel = new ArrayList<NameCodeForm>(); //搜索筛选 学历
    private ArrayList<NameCodeForm> searchWorkYear = new ArrayList<NameCodeForm>(); //搜索筛选 工龄
    private ArrayList<NameCodeForm> searchUpdate = new ArrayList<NameCodeForm>(); //搜索筛选 更新日期

    /**
     * Lazily created single instance; destroy sets it back to null.
     */
    private static CommonDataManager manager;
    /**
     * Main-thread handler created by initDatas. initNetData posts its request through it and skips
     * the request when it is null.
     */
    private Handler mHandler;

    private CommonDataManager() {

    }

    /**
     * Creates the instance on the first call and again after destroy. A new instance starts with
     * empty lists until initDatas loads them.
     */
    public static CommonDataManager getInstance() {
        if (null == manager) {
            manager = new CommonDataManager();
        }
        return manager;
    }

    /**
     * Empties every list and map before releasing the instance, so code still holding the old
     * instance sees empty data rather than stale entries; the next getInstance builds a fresh
     * manager.
     */
    public static void destroy() {
        if (null != manager) {
            manager.jobTitle.clear();
            manager.jobTitleSource.clear();
            manager.industry.clear();
            manager.industrySource.clear();
            manager.dqChina.clear();
            manager.dqChinaSource.clear();
            manager.dqForeign.clear();
            manager.dqForeignSource.clear();
            manager.eduLevel.clear();
            manager.language.clear();
            manager.salaryStructure.clear();
            manager.socialWelfare.clear();
            manager.liveWelfare.clear();
            manager.holidayWelfare.clear();
            manager.trafficWelfare.clear();
            manager.searchDq.clear();
            manager.searchDqSource.clear();
            manager.searchEduLevel.clear();
            manager.searchWorkYear.clear();
            manager.searchUpdate.clear();
            manager.mHandler = null;
            manager = null;
        }
    }

    /**
     * The handler is created before the worker starts because initNetData, which runs on that
     * worker, needs it to post the common-data request.
     */
    public void initDatas() {
        mHandler = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                showLog("get common data  start time is :" + System.currentTimeMillis());
                // Local data loads first so getters return cached values while requests are
                // pending. Each network step sends the version already stored, and its reply
                // arrives later through a callback.
                initLocalData();
                initNetData();
                initSearchLocalData();
                getSearchNetData();
            }
        }.start();
    }

    /**
     * Reads the stored common-data JSON for the current user kind, and falls back to a bundled
     * asset when none is stored. A failure reading the asset is swallowed and leaves the cache
     * untouched.
     */
    private void initLocalData() {
        showLog("method is initLocalData");
        String jsonStr = SpUtils.getKeyString(KEY_DATA + Global.getUserKind(), null);
        showLog("get local store data! \n" + jsonStr);
        if (TextUtils.isEmpty(jsonStr)) {
            try (InputStream is = context.getAssets().open("")) {
                InputStreamReader reader = new InputStreamReader(is);
                BufferedReader br = new BufferedReader(reader);
                // Only the first line is read, so the asset's JSON must sit on a single line.
                jsonStr = br.readLine();
                showLog("get app local data! \n" + jsonStr);
            } catch (Exception e) {
            }
        }
        if (!TextUtils.isEmpty(jsonStr)) {
            jsonToObj(jsonStr);
        }
    }

    /**
     * Parses the JSON into a CommonDataResult.Data through the instrumented Gson wrapper and
     * replaces the cache with it.
     */
    private void jsonToObj(String jsonStr) {
        Gson gson = new Gson();
        CommonDataResult.Data data = NBSGsonInstrumentation.fromJson(gson, jsonStr, CommonDataResult.Data.class);
        addToCollection(data);
    }

    /**
     * Replaces each cached list and map with the matching section of data. Each is cleared first,
     * so a section that is null in data leaves that collection empty instead of keeping old
     * entries. data itself must not be null.
     */
    private void addToCollection(CommonDataResult.Data data) {
        showLog("addToCollection data! \n" + data);
        if (null != jobTitle) {
            jobTitle.clear();
            if (null != data.jobTitle)
                jobTitle.addAll(data.jobTitle);
        }
        if (null != jobTitleSource) {
            jobTitleSource.clear();
            if (null != data.jobTitleSource)
                jobTitleSource.putAll(data.jobTitleSource);
        }
        if (null != industry) {
            industry.clear();
            if (null != data.industry)
                industry.addAll(data.industry);
        }

        if (null != industrySource) {
            industrySource.clear();
            if (null != data.industrySource)
                industrySource.putAll(data.industrySource);
        }
        if (null != dqChina) {
            dqChina.clear();
            if (null != data.dqChina)
                dqChina.addAll(data.dqChina);
        }
        if (null != dqChinaSource) {
            dqChinaSource.clear();
            if (null != data.dqChinaSource)
                dqChinaSource.putAll(data.dqChinaSource);
        }
        if (null != dqForeign) {
            dqForeign.clear();
            if (null != data.dqForeign)
                dqForeign.addAll(data.dqForeign);
        }
        if (null != dqForeignSource) {
            dqForeignSource.clear();
            if (null != data.dqForeignSource)
                dqForeignSource.putAll(data.dqForeignSource);
        }
        if (null != eduLevel) {
            eduLevel.clear();
            if (null != data.eduLevel)
                eduLevel.addAll(data.eduLevel);
        }
        if (null != language) {
            language.clear();
            if (null != data.language)
                language.addAll(data.language);
        }
        if (null != salaryStructure) {
            salaryStructure.clear();
            if (null != data.salaryStructure)
                salaryStructure.addAll(data.salaryStructure);
        }
        if (null != socialWelfare) {
            socialWelfare.clear();
            if (null != data.socialWelfare)
                socialWelfare.addAll(data.socialWelfare);
        }
        if (null != liveWelfare) {
            liveWelfare.clear();
            if (null != data.liveWelfare)
                liveWelfare.addAll(data.liveWelfare);
        }
        if (null != holidayWelfare) {
            holidayWelfare.clear();
            if (null != data.holidayWelfare)
                holidayWelfare.addAll(data.holidayWelfare);
        }
        if (null != trafficWelfare) {
            trafficWelfare.clear();
            if (null != data.trafficWelfare)
                trafficWelfare.addAll(data.trafficWelfare);
        }
    }

    /**
     * Requests common data from the server, passing the stored version (0 when none is stored) so
     * it can be compared; the request is posted to the main thread.
     */
    private void initNetData() {
        final int version = SpUtils.getKeyInt(KEY_VERSION + Global.getUserKind(), 0);
        showLog("method is  initNetData ! local version is " + version);
        if (null != mHandler)
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // On success the payload's data goes to saveData. A failure changes nothing,
                    // so the cached data stays in use.
                    CommonDataModel.getFinalDictionaries(context, version, new ModelCallback<CommonDataResult>() {
                        @Override
                        public void success(CommonDataResult commonDataResult) {
                            showLog("callback data is  " + commonDataResult);
                            saveData(commonDataResult.data);
                        }

                        @Override
                        public void failed() {

                        }
                    });
                }
            });
    }

    private void showLog(String msg) {
    }

    /**
     * Applies and persists a server payload on a new thread; a null payload is ignored.
     */
    private void saveData(final CommonDataResult.Data data) {
        if (null != data) {
            new Thread() {
                @Override
                public void run() {
                    int version = data.version;
                    // The default here is -1, not the 0 used for the request. With nothing stored,
                    // a reply with version 0 compares 0 != -1 and is still saved.
                    int localVersion = SpUtils.getKeyInt(KEY_VERSION + Global.getUserKind(), -1);
                    showLog("saveData : server version is " + version + "!-----" + " local version is :" + localVersion);
                    // Any difference counts, so a lower server version also replaces the cache. An
                    // equal version leaves both the cache and storage unchanged.
                    if (version != localVersion) {
                        addToCollection(data);
                        showLog("get common data  end time is :" + System.currentTimeMillis());
                        // The cache is refreshed before storage. The version and the JSON are
                        // written under the same user-kind suffix, so later initLocalData and
                        // initNetData calls read this payload and this version.
                        SpUtils.putKeyInt(KEY_VERSION + Global.getUserKind(), version);
                        Gson gson = new Gson();
                        String dataJson = NBSGsonInstrumentation.toJson(gson, data);
                        SpUtils.putKeyString(KEY_DATA + Global.getUserKind(), dataJson);
                    }
                }
            }.start();
        }
    }

    /**
     * Each getter returns a new ArrayList on every call, so callers may add or remove items
     * without touching the cache. The NameCodeForm objects themselves are shared.
     */
    public ArrayList<NameCodeForm> getJobList() {
        return new ArrayList<NameCodeForm>(jobTitle);
    }

    /**
     * Looks up the entry for code in the map loaded together with the lists; an unknown code gives
     * null.
     */
    public NameCodeForm getJobInfoByCode(String code) {
        return jobTitleSource.get(code);
    }

    public ArrayList<NameCodeForm> getIndustryList() {
        return new ArrayList<NameCodeForm>(industry);
    }

    public NameCodeForm getIndustryInfoByCode(String code) {
        return industrySource.get(code);
    }

    public List<NameCodeForm> getDqChinaList() {
        return new ArrayList<NameCodeForm>(dqChina);
    }

    public NameCodeForm getChinaDqInfoByCode(String code) {
        return null != dqChinaSource ? dqChinaSource.get(code) : null;
    }

    public ArrayList<NameCodeForm> getDqForeignList() {
        return new ArrayList<NameCodeForm>(dqForeign);
    }

    public NameCodeForm getForeignDqInfoByCode(String code) {
        return dqForeignSource.get(code);
    }

    public ArrayList<NameCodeForm> getEduLevelList() {
        return new ArrayList<NameCodeForm>(eduLevel);
    }

    public ArrayList<NameCodeForm> getLanguageList() {
        return new ArrayList<NameCodeForm>(language);
    }

    public ArrayList<NameCodeForm> getSalaryStructureList() {
        return new ArrayList<NameCodeForm>(salaryStructure);
    }

    public ArrayList<NameCodeForm> getSocialWelfareList() {
        return new ArrayList<NameCodeForm>(socialWelfare);
    }

    public ArrayList<NameCodeForm> getLiveWelfareList() {
        return new ArrayList<NameCodeForm>(liveWelfare);
    }

    public ArrayList<NameCodeForm> getHolidayWelfareList() {
        return new ArrayList<NameCodeForm>(holidayWelfare);
    }

    public ArrayList<NameCodeForm> getTrafficWelfareList() {
        return new ArrayList<NameCodeForm>(trafficWelfare);
    }


    /**
     * Mirrors initLocalData for search-filter data, using the SEARCH_DATA key. The bundled asset
     * fallback is likewise read as a single line.
     */
    private void initSearchLocalData() {
        showLog("method is initSearchLocalData");
        String jsonStr = SpUtils.getKeyString(SEARCH_DATA + Global.getUserKind(), null);
        showLog("get local store search data! \n" + jsonStr);
        if (TextUtils.isEmpty(jsonStr)) {
            try (InputStream is = context.getAssets().open("")) {
                InputStreamReader reader = new InputStreamReader(is);
                BufferedReader br = new BufferedReader(reader);
                jsonStr = br.readLine();
                showLog("get app local data! \n" + jsonStr);
            } catch (Exception e) {
            }
        }
        if (!TextUtils.isEmpty(jsonStr)) {
            Gson gson = new Gson();
            SearchDataResult.Data data = NBSGsonInstrumentation.fromJson(gson, jsonStr, SearchDataResult.Data.class);
            addSearchData(data);
        }

    }

    /**
     * Uses the same clear-then-refill rule as addToCollection, mapping data's dq, dqSource,
     * eduLevel, workYear and updateDate onto the search fields.
     */
    private void addSearchData(SearchDataResult.Data data) {
        if (null != searchDq) {
            searchDq.clear();
            if (null != data.dq)
                searchDq.addAll(data.dq);
        }
        if (null != searchDqSource) {
            searchDqSource.clear();
            if (null != data.dqSource)
                searchDqSource.putAll(data.dqSource);
        }
        if (null != searchEduLevel) {
            searchEduLevel.clear();
            if (null != data.eduLevel)
                searchEduLevel.addAll(data.eduLevel);
        }
        if (null != searchWorkYear) {
            searchWorkYear.clear();
            if (null != data.workYear)
                searchWorkYear.addAll(data.workYear);
        }
        if (null != searchUpdate) {
            searchUpdate.clear();
            if (null != data.updateDate)
                searchUpdate.addAll(data.updateDate);
        }
    }

    /**
     * Unlike initNetData, this request is issued directly from the calling worker thread rather
     * than posted to the main handler.
     */
    private void getSearchNetData() {
        final int version = SpUtils.getKeyInt(SEARCH_VERSION + Global.getUserKind(), 0);
        showLog("method is  getSearchNetData ! local version is " + version);
        CommonDataModel.getSearchData(context, version, new ModelCallback<SearchDataResult>() {
            @Override
            public void success(SearchDataResult searchDataResult) {
                showLog("callback data is  " + searchDataResult);
                saveSearchData(searchDataResult.data);
            }

            @Override
            public void failed() {
            }
        });
    }

    /**
     * Search counterpart of saveData. The stored search version defaults to -1, so a first reply
     * with version 0 is kept. A differing version replaces the cache and then writes the version
     * followed by the JSON.
     */
    private void saveSearchData(final SearchDataResult.Data data) {
        if (null != data) {
            new Thread() {
                @Override
                public void run() {
                    int version = data.version;
                    int localVersion = SpUtils.getKeyInt(SEARCH_VERSION + Global.getUserKind(), -1);
                    showLog("saveData : server version is " + version + "!-----" + " local version is :" + localVersion);
                    if (version != localVersion) {
                        addSearchData(data);
                        showLog("get common data  end time is :" + System.currentTimeMillis());
                        SpUtils.putKeyInt(SEARCH_VERSION + Global.getUserKind(), version);
                        Gson gson = new Gson();
                        String dataJson = NBSGsonInstrumentation.toJson(gson, data);
                        SpUtils.putKeyString(SEARCH_DATA + Global.getUserKind(), dataJson);
                    }
                }
            }.start();
        }
    }

    /**
     * Returns a copy, like the common-data getters.
     */
    public ArrayList<NameCodeForm> getSearchDq() {
        return new ArrayList<NameCodeForm>(searchDq);
    }

    public NameCodeForm getSearchDqByCode(String code) {
        return searchDqSource.get(code);
    }

    public ArrayList<NameCodeForm> getSearchEduLevel() {
        return new ArrayList<NameCodeForm>(searchEduLevel);
    }

    public ArrayList<NameCodeForm> getSearchWorkYear() {
        return new ArrayList<NameCodeForm>(searchWorkYear);
    }

    public ArrayList<NameCodeForm> getSearchUpdate() {
        return new ArrayList<NameCodeForm>(searchUpdate);
    }
}
