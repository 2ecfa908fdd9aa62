/*
 * Serves contact, organization and category data to the UI by combining a local database (through
 * three DAO interfaces), a shared in-memory cache and HTTP calls made through TSDKHttpEngine. A
 * typical path is: a remote sync writes contacts, organizations and categories to the DAOs and
 * then rebuilds the cache, and later reads go to the cache first and fall back to the DAOs.
 * Single-contact lookups mix local and remote results, using a per-key timestamp map so that a
 * remote refresh is done at most once every two hours. Each public asynchronous method wraps
 * blocking work in a Flowable that runs on a background scheduler and delivers on the Android main
 * thread. These emitters deliver values or an error and do not signal completion.
 */
package com.lorvelia.contact.repository;

import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.lorvelia.contact.common.TConstact;
import com.lorvelia.contact.entity.TBaseContactInfo;
import com.lorvelia.contact.entity.TCompanyInfo;
import com.lorvelia.contact.entity.TContactItem;
import com.lorvelia.contact.entity.TGroupDataVo;
import com.lorvelia.contact.entity.TIMIdInfo;
import com.lorvelia.contact.entity.TSearchOwnerContactInfo;
import com.lorvelia.contact.entity.TUserProjectInfo;
import com.lorvelia.contact.entity.UserBindStewardInfo;
import com.lorvelia.contact.net.AddFriendsGroupParams;
import com.lorvelia.contact.net.AddFriendsParams;
import com.lorvelia.contact.net.ContactSyncParams;
import com.lorvelia.contact.net.CreateBindStewardParams;
import com.lorvelia.contact.net.CreateFriendsGroupParams;
import com.lorvelia.contact.net.DelFriendsParams;
import com.lorvelia.contact.net.GetBatch3rdpartyParams;
import com.lorvelia.contact.net.GetOwnerToOARongIdParam;
import com.lorvelia.contact.net.GetRongIdParam;
import com.lorvelia.contact.net.GetRongIdToOwnerIdParam;
import com.lorvelia.contact.net.GetRongIdsParam;
import com.lorvelia.contact.net.GetUserProjectParams;
import com.lorvelia.contact.net.SearchOwnerParams;
import com.lorvelia.contact.net.TReqParams;
import com.lorvelia.contact.net.UserBindStewardParams;
import com.lorvelia.contact.repository.dao.ICategoryDao;
import com.lorvelia.contact.repository.dao.IContactDao;
import com.lorvelia.contact.repository.dao.IOrganizationDao;
import com.lorvelia.contact.repository.impl.TCacheDataSource;
import com.lorvelia.contact.repository.table.TCategory;
import com.lorvelia.contact.repository.table.TContact;
import com.lorvelia.contact.repository.table.TOrganization;
import com.lorvelia.supreme.sdk.net.Response;
import com.lorvelia.supreme.sdk.net.TSDKHttpEngine;
import com.lorvelia.supreme.sdk.utils.TSDKCollectionUtils;
import com.lorvelia.supreme.sdk.utils.Utils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The constructor is protected, so instances are built by subclasses or by code in this package.
 * Every instance shares the same TCacheDataSource singleton.
 */
public class TContactRepository {
    /**
     * These are bit flags that are combined with the type method. LOCAL|REMOTE (3) runs both
     * steps, and a single flag runs only that step.
     */
    public interface OperateModel {
        int LOCAL = 1, REMOTE = 2;

    }

    /**
     * Selects the query branch in getCntByUid(int, int, int).
     */
    public interface IDType {
        int ORG_ID = 1, ORG_ID_ALL_CNT = 2, COMPANY_ID = 3;
    }

    private IOrganizationDao orgDao;
    private IContactDao contactDao;
    private ICategoryDao categoryDao;
    private TCacheDataSource cache;
    /**
     * Holds the time of the last successful remote fetch. Keys are either a supplier user id or a
     * local id concatenated with an account type, so both key styles share one map. It is written
     * from pool threads, hence the concurrent map.
     */
    private ConcurrentHashMap<String, Long> cntByUidRefreshTime;
    private ThreadPoolExecutor contactThreadPool;//查看联系人分类 类型线程池
    /**
     * 2 * 60 * 60 * 1000 = 7,200,000 ms.
     */
    private static Long TWO_HOURS = 2 * 60 * 60 * 1000L;// 2小时
    /**
     * This is the fixed iteration order for the lookup loops, so the local step always runs before
     * the remote step.
     */
    private final int[] ALL = {OperateModel.LOCAL, OperateModel.REMOTE};


    protected TContactRepository(IContactDao contactDao, IOrganizationDao orgDao, ICategoryDao categoryDao) {
        this.contactDao = contactDao;
        this.orgDao = orgDao;
        this.categoryDao = categoryDao;
        cache = TCacheDataSource.getInstance();
        cntByUidRefreshTime = new ConcurrentHashMap<>();
        contactThreadPool = ThreadPoolProvider.getThreadPoolExecutor("contactThread", Runtime.getRuntime().availableProcessors() / 2);
    }

    /**
     * 初始化数据
     */
    public void initData() {
        // Runs an incremental sync: the server is given the newest contact and organization update
        // times stored locally and returns what changed since then. If the body is null, nothing
        // is emitted and no broadcast is sent.
        Flowable.create((FlowableOnSubscribe<Integer>) e -> {
            //数据都从远端拿
            ContactSyncParams reqParams = new ContactSyncParams();
            reqParams.setContactUpdateTime(contactDao.selectLatestUpdateTime());
            reqParams.setOrgUpdateTime(orgDao.selectLatestUpdateTime());
            Response<List<TGroupDataVo>> response = TSDKHttpEngine.with().execute(reqParams);
            if (response.getBody() != null) {
                // This writes the result to the database and rebuilds the cache before onNext, so
                // broadcast receivers see fresh data.
                this.initLocalDatas(response.getBody());
                e.onNext(1);
            }
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TSubscriber<Integer>() {
                    @Override
                    public void onSuccess(Integer integer) {
                        Utils.getApp().sendBroadcast(new Intent("cnt_load_finish"));
                    }

                });
    }

    /**
     * The number of ids selects the check. One id is treated as a company id, two ids go to the
     * organization check with the ids in the given order, and any other count returns false.
     */
    public boolean isAllSel(List<TContactItem> list, int... idStrs) {
        if (idStrs.length == 1) {//装企选择
            return cache.isCompanyAllSel(idStrs[0], list);
        } else if (idStrs.length == 2) {
            return cache.isOrgAllSel(idStrs[0], idStrs[1], list);
        }
        return false;
    }

    public int getLocalContactSize(int categoryId) {
        return contactDao.selectContactTotal(categoryId);
    }


    /**
     * Counts the contact ids the cache holds for an organization, and returns 0 when the cache has
     * no entry. getCntByUid uses it to hide empty departments.
     */
    public int getOrgTotal(int catId, int orgId) {
        List<Integer> list = cache.getCntIds(catId, orgId);
        return list == null ? 0 : list.size();
    }


    /**
     * Tries the cache first. On a miss, the result from the DAO is put into the cache, so the next
     * call for the same suid avoids the database.
     */
    public TContact getCntBySuidSync(String suid) {
        TContact tContact = cache.getContact(suid);
        if (tContact == null) {
            tContact = contactDao.selectBySid(suid);
            cache.putContact(tContact);
        }
        return tContact;
    }


    public List<TContact> getCntByUidsSync(List<Integer> uidList) {
        // A null or empty list returns a new empty list without touching the DAO.
        if (TSDKCollectionUtils.isEmpty(uidList)) {
            return new ArrayList<>();
        }
        return contactDao.selectById(uidList);
    }

    public TContact getCntByUidSync(int id) {
        TContact tContact = cache.getContact(id);
        if (tContact == null) {
            tContact = contactDao.selectById(id);
            cache.putContact(tContact);
        }
        return tContact;
    }

    /**
     * Returns the caller's default when neither the cache nor the DAO knows the id. The remote
     * branches therefore always get a non-null object to fill in and insert.
     */
    private TContact getCntByUidSync(int localId, TContact defTContact) {
        TContact cntByUidSync = getCntByUidSync(localId);
        if (cntByUidSync != null) {
            return cntByUidSync;
        }
        return defTContact;
    }

    /**
     * Remote-only batch lookup, keyed by supplier user id. The results are not inserted or cached.
     * An empty or null body yields an empty map rather than an error.
     */
    public Flowable<Map<String, TContact>> getCntBySuids(List<String> suidList) {

        return Flowable.create((FlowableOnSubscribe<Map<String, TContact>>) e -> {
            Response<List<TIMIdInfo>> response = TSDKHttpEngine.with().execute(new GetBatch3rdpartyParams(suidList));
            Map<String, TContact> map = new HashMap<>();
            if (TSDKCollectionUtils.isNotEmpty(response.getBody())) {
                for (TIMIdInfo imIdInfo : response.getBody()) {
                    TContact contact = new TContact();
                    contact.setTContact(imIdInfo);
                    map.put(imIdInfo.getSupplierUserId(), contact);
                }
            }
            e.onNext(map);
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * The mode is only downgraded when it is exactly REMOTE. For example, if the last refresh was
     * 30 minutes ago, REMOTE becomes LOCAL. A mode of LOCAL|REMOTE is never downgraded. Math.abs
     * also treats a stored time up to two hours in the future as fresh.
     */
    public Flowable<TContact> getCntBySuid(String suid, int model) {
        //间隔两小时自动忽略本地
        int curModel = model == OperateModel.REMOTE && cntByUidRefreshTime.get(suid) != null &&
                Math.abs(System.currentTimeMillis() - cntByUidRefreshTime.get(suid)) < TWO_HOURS
                ? OperateModel.LOCAL : model;
        return Flowable.create((FlowableOnSubscribe<TContact>) e -> {
            String errorMsg = "获取的联系人信息失败";
            // With curModel 3, the local hit is emitted first and the remote result follows, so a
            // subscriber can receive two values. If the remote step then fails, errorMsg is set
            // again and an error follows the first value.
            for (int operateModel : ALL) {
                switch (type(operateModel, curModel)) {
                    case OperateModel.LOCAL: {
                        TContact tContact = getCntBySuidSync(suid);
                        if (tContact != null) {
                            e.onNext(tContact);
                            errorMsg = null;
                        }
                        break;
                    }
                    case OperateModel.REMOTE: {
                        // Only the first entry of the body is used.
                        Response<List<TIMIdInfo>> response = TSDKHttpEngine.with().execute(new GetBatch3rdpartyParams(suid));
                        if (TSDKCollectionUtils.isNotEmpty(response.getBody())) {
                            TIMIdInfo tContact = response.getBody().get(0);
                            // Looks up by the account id returned from the server, not by the
                            // suid. This lets an existing local row be updated in place.
                            TContact dao = getCntByUidSync(tContact.getAccountId(), new TContact());
                            if (dao.getId() <= 0) {
                                //填充默认的删除字段防止本地不存在的时候查询数据库返回null
                                dao.setDeleted(2);
                            }
                            dao.setTContact(tContact);
                            // For OA accounts, a second request fetches a related id, which is
                            // stored as the bound id. If that request returns nothing, the contact
                            // is still saved without it.
                            if (TConstact.TAppInfo.OA.equalsAccount(tContact.getAccountType())) {//查询oa联系人关联ID
                                Response<Integer> realIdRe = TSDKHttpEngine.with().execute(new GetRongIdToOwnerIdParam(suid));
                                if (realIdRe.getBody() != null) {
                                    dao.setBoundId(realIdRe.getBody());
                                }
                            }
                            contactDao.insert(dao);
                            // Stamps both key styles. A later getCntByUid with this id and account
                            // type is then also served locally for two hours.
                            cntByUidRefreshTime.put(suid, System.currentTimeMillis());
                            cntByUidRefreshTime.put(dao.getId() + dao.getAccountType(), System.currentTimeMillis());
                            e.onNext(dao);
                            errorMsg = null;
                        } else {
                            errorMsg = response.getMsg();
                        }
                        break;
                    }
                    default: {

                    }
                }
            }
            if (errorMsg != null) {
                e.tryOnError(new Throwable(errorMsg));
            }
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.from(contactThreadPool))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Bitwise AND of the loop's flag with the requested mode. For example, with type(2, 1) the
     * result is 0, so the switch falls to default and that step is skipped.
     */
    private int type(int model, int curType) {
        return model & curType;
    }

    /**
     * The throttle key is the id concatenated with the account type; for example, 12 and "x" give
     * "12x". It is the same map as the suid keys in getCntBySuid.
     */
    public Flowable<TContact> getCntByUid(int id, String accountType, int model) {
        //间隔两小时自动忽略本地
        int curModel = model == OperateModel.REMOTE && cntByUidRefreshTime.get(id + accountType) != null &&
                Math.abs(System.currentTimeMillis() - cntByUidRefreshTime.get(id + accountType)) < TWO_HOURS
                ? OperateModel.LOCAL : model;
        return Flowable.create((FlowableOnSubscribe<TContact>) e -> {
            String errorMsg = "获取的联系人信息失败";
            for (int operateModel : ALL) {
                switch (type(operateModel, curModel)) {
                    case OperateModel.LOCAL: {
                        TContact tContact = getCntByUidSync(id);
                        if (tContact != null) {
                            e.onNext(tContact);
                            errorMsg = null;
                        }
                        break;
                    }
                    case OperateModel.REMOTE: {
                        Response<TIMIdInfo> response = TSDKHttpEngine.with().execute(new GetRongIdParam(id, accountType));
                        if (response.getBody() != null) {
                            //获取业主对应的OA融云id
                            Response<String> rResp = TSDKHttpEngine.with().execute(new GetOwnerToOARongIdParam(id));
                            if (!TextUtils.isEmpty(rResp.getBody())) {
                                response.getBody().setSupplierUserId(rResp.getBody());
                            }

                            // The default carries the account type, so a contact that is new
                            // locally is inserted with it.
                            TContact defTContact = new TContact().buildAccountType(accountType);
                            TContact dao = getCntByUidSync(id, defTContact);
                            if (dao.getId() <= 0) {
                                //填充默认的删除字段防止本地不存在的时候查询数据库返回null
                                dao.setDeleted(2);
                            }
                            dao.setTContact(response.getBody());
                            contactDao.insert(dao);
                            // Stamped only after the insert succeeds, so a failed remote call does
                            // not suppress the next attempt.
                            cntByUidRefreshTime.put(id + accountType, System.currentTimeMillis());
                            // The supplier user id key is stamped as well, when there is one, so
                            // that getCntBySuid also skips the remote fetch within two hours.
                            if (dao.getSupplierUserId() != null) {
                                cntByUidRefreshTime.put(dao.getSupplierUserId(), System.currentTimeMillis());
                            }
                            e.onNext(dao);
                            errorMsg = null;
                        } else {
                            errorMsg = response.getMsg();
                        }
                        break;
                    }
                    default: {

                    }
                }
            }
            if (errorMsg != null) {
                e.tryOnError(new Throwable(errorMsg));
            }
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.from(contactThreadPool))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns a mixed list for one screen. The meaning of id depends on idType, and orgCateId is
     * the category that scopes organization queries. An unknown idType emits an empty list.
     */
    public Flowable<List<TContactItem>> getCntByUid(int id, int idType, int orgCateId) {
        return Flowable.create((FlowableOnSubscribe<List<TContactItem>>) e -> {
            List<TContactItem> resuletList = new ArrayList<>();
            switch (idType) {
                case IDType.ORG_ID: {
                    // Contacts of the organization come first, followed by its child
                    // organizations.
                    resuletList.addAll(contactDao.selectByOrgId(orgCateId, id));
                    List<TOrganization> organizations = orgDao.selectByParentId(orgCateId, id);
                    //过滤掉员工信息为0的部门
                    for (Iterator<TOrganization> iterator = organizations.iterator(); iterator.hasNext(); ) {
                        TOrganization ch = iterator.next();
                        // The count comes from the in-memory cache, so it is only accurate after
                        // initLocalDatas has built it.
                        int total = getOrgTotal(ch.getCategoryId(), ch.getId());
                        if (total <= 0) {
                            iterator.remove();
                        }
                    }
                    resuletList.addAll(organizations);
                    break;
                }
                case IDType.ORG_ID_ALL_CNT: {
                    List<Integer> cntIds = cache.getCntIds(orgCateId, id);
                    // Here cycle is size / 500, and the loop runs i = 0..min(5, cycle), so at most
                    // 6 batches (3000 contacts). For example, 1200 ids give cycle 2 and ranges
                    // 0–500, 500–1000 and 1000–1200. With 4000 ids, only the first 3000 are read.
                    // When the size is an exact multiple such as 1000, the last range is empty.
                    int cycle = cntIds == null ? 0 : cntIds.size() / 500;
                    // 每批最多查询500个，最多6批
                    for (int i = 0; cntIds != null && i <= Math.min(5, cycle); i++) {
                        int min = Math.min(500 * (i + 1), cntIds.size());
                        List<TContact> temp = contactDao.selectById(cntIds.subList(500 * i, min));
                        resuletList.addAll(temp);
                    }
                    break;
                }
                case IDType.COMPANY_ID: {
                    resuletList.addAll(contactDao.selectByCompany(id));
                    break;
                }
                default: {

                }
            }

            e.onNext(resuletList);
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.from(contactThreadPool))
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Fills in missing supplier user ids for the given items. Only TContact items with an empty
     * supplier user id are sent. They are updated in place, so the caller's objects change, and
     * each is also inserted into the DAO.
     */
    public Flowable<Boolean> loadCntBySuid(List<TContactItem> contacts) {
        return Flowable.create((FlowableOnSubscribe<Boolean>) e -> {
            GetRongIdsParam idsParam = new GetRongIdsParam();
            SparseArray<TContact> contactArray = new SparseArray<>();
            for (TContactItem item : contacts) {
                if (item instanceof TContact && TextUtils.isEmpty(((TContact) item).getSupplierUserId())) {
                    idsParam.add(item.getItemId(), ((TContact) item).getAccountType());
                    // Indexed by item id, so each reply can be matched by its account id. Items
                    // that share an id keep only the last one.
                    contactArray.put(item.getItemId(), (TContact) item);
                }
            }
            if (idsParam.isEmpty()) {//没有需要刷新的
                e.onNext(true);
                return;
            }
            Response<List<TIMIdInfo>> imInfoResp = TSDKHttpEngine.with().execute(idsParam);
            // Returned infos with no matching contact are ignored. An empty or null body becomes
            // an error carrying the server message.
            if (TSDKCollectionUtils.isNotEmpty(imInfoResp.getBody())) {
                for (TIMIdInfo imIdInfo : imInfoResp.getBody()) {
                    TContact contact = contactArray.get(imIdInfo.getAccountId());
                    if (contact != null) {
                        contact.setTContact(imIdInfo);
                        contactDao.insert(contact);
                    }
                }
                e.onNext(true);
            } else {
                e.tryOnError(new Throwable(imInfoResp.getMsg()));
            }
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Emits every contact in the category, as returned by the DAO.
     */
    public Flowable<List<TContact>> getByCategory(int catId) {
        return Flowable.create((FlowableOnSubscribe<List<TContact>>) e ->
                e.onNext(contactDao.selectByCategoryAll(catId)), BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
     * 获取分类
     * */
    public Flowable<List<TCategory>> getByCategories(boolean ignoreOp, int... catId) {
        // Without ids, every category is loaded. Categories that end up with no data are left out
        // of the result.
        return Flowable.create((FlowableOnSubscribe<List<TCategory>>) e -> {
            List<TCategory> resuletList = new ArrayList<>();
            List<TCategory> categorys;
            if (catId == null || catId.length == 0) {
                categorys = categoryDao.selectAll();
            } else {
                categorys = categoryDao.selectByIds(catId);
            }
            // Unless ignoreOp is true, the current user's id is passed to the contact queries as a
            // filter value. With ignoreOp true, the filter is 0.
            int cntFilter = ignoreOp ? 0 : (int) TReqParams.getUid();
            for (TCategory category : categorys) {
                // For categoryType 2, one TCompanyInfo is added per contact row returned. The
                // entries are not merged here, so any de-duplication depends on the DAO query.
                if (category.getCategoryType() == 2) {//查询装企信息
                    List<TContact> contacts = contactDao.selectByCategory(category.getId(), cntFilter);
                    for (TContact contact : contacts) {
                        category.addData(new TCompanyInfo(contact.getCompanyId(), contact.getCompanyName(), contact.getCompanyLogo(), contact.getCategoryId()));
                    }
                } else {
                    //添加子部门信息
                    category.addData(orgDao.selectByRoot(category.getId()));
                    //添加顶级部门联系人信息
                    category.addData(contactDao.selectByRoot(category.getId(), cntFilter));
                }
                if (category.getDataSize() > 0) {
                    resuletList.add(category);
                }
            }
            e.onNext(resuletList);
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //按关键词搜索各分类
    public Flowable<List<TCategory>> searchByCategory(String param, int... catId) {
        // An empty or null keyword emits an empty list without querying. Otherwise the keyword is
        // wrapped as %param% for a SQL LIKE style substring match.
        return Flowable.create((FlowableOnSubscribe<List<TCategory>>) e -> {
            List<TCategory> resuletList = new ArrayList<>();
            if (TextUtils.isEmpty(param)) {
                e.onNext(resuletList);
                return;
            }
            String filterParam = "%" + param + "%";
            List<TCategory> categorys;
            if (catId == null || catId.length == 0) {
                categorys = categoryDao.selectAll();
            } else {
                categorys = categoryDao.selectByIds(catId);
            }
            for (TCategory category : categorys) {
                // This branches on the category id 2, whereas getByCategories branches on
                // categoryType 2.
                if (category.getId() != 2) {
                    //搜索分类下的联系人
                    category.addData(contactDao.searchByContact(filterParam, category.getId()));
                    if (category.getDataSize() > 0) {
                        resuletList.add(category);
                    }
                } else {
                    List<TContact> contacts = contactDao.searchByCompany(filterParam, 2);
                    for (TContact contact : contacts) {
                        category.addData(new TCompanyInfo(contact.getCompanyId(), contact.getCompanyName(), contact.getCompanyLogo(), contact.getCategoryId()));
                    }
                    if (category.getDataSize() > 0) {
                        resuletList.add(category);
                    }
                    // Category 2 can produce two result entries that share id 2. The first holds
                    // the matching companies and the second is a new category holding the matching
                    // company contacts.
                    category = new TCategory(2, "装企人员", 1);
                    category.addData(contactDao.searchByCompanyContact(filterParam, 2));
                    if (category.getDataSize() > 0) {
                        resuletList.add(category);
                    }
                }
            }

            e.onNext(resuletList);
        }, BackpressureStrategy.BUFFER).throttleLatest(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Flowable<List<TOrganization>> getOrgByCategoryId(int categoryId) {

        return Flowable.create((FlowableOnSubscribe<List<TOrganization>>) e ->
                e.onNext(orgDao.selectByRoot(categoryId)), BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Maps each root-level organization id to its display name. When the DAO returns null, null is
     * emitted instead of a map.
     */
    public Flowable<SparseArray<String>> getOrgByCategoryName(int categoryId) {

        return Flowable.create((FlowableOnSubscribe<SparseArray<String>>) e -> {
            List<TOrganization> tOrganizations = orgDao.selectByRoot(categoryId);
            SparseArray<String> resuletList = null;
            if (tOrganizations != null) {
                resuletList = new SparseArray<>();
                for (TOrganization org : tOrganizations) {
                    resuletList.put(org.getId(), org.getShowName());
                }
            }
            e.onNext(resuletList);
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Flowable<TUserProjectInfo> getProjectInfo(int uid) {
        // Emits the response body as-is, with no success or null check.
        return Flowable.create((FlowableOnSubscribe<TUserProjectInfo>) e -> e.onNext(TSDKHttpEngine.with().<TUserProjectInfo>execute(new GetUserProjectParams(uid)).getBody()), BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Flowable<String> createBindStewardInfo(int uid, int stewardUuId) {
        return Flowable.create((FlowableOnSubscribe<String>) e -> {
            Response<UserBindStewardInfo> r = TSDKHttpEngine.with().execute(new CreateBindStewardParams(uid, stewardUuId));
            // A missing body or an empty group id is reported as an error carrying the server
            // message. Otherwise only the group id is emitted.
            if (r.getBody() == null || TextUtils.isEmpty(r.getBody().getGroupId())) {
                e.tryOnError(new Throwable(r.getMsg()));
            } else {
                e.onNext(r.getBody().getGroupId());
            }
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Flowable<UserBindStewardInfo> getBindStewardInfo(int uid, long stewardUuId) {
        return Flowable.create((FlowableOnSubscribe<UserBindStewardInfo>) e -> e.onNext(TSDKHttpEngine.with().<UserBindStewardInfo>execute(new UserBindStewardParams(uid, stewardUuId)).getBody()), BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Contacts in category 2 are capped at 3000, and the check includes the new entries. For
     * example, 2990 stored plus 10 new equals 3000, which is rejected, and no request is sent.
     */
    public Flowable<Boolean> addCompanyCnt(List<TBaseContactInfo> data) {
        return Flowable.create((FlowableOnSubscribe<Boolean>) e -> {
            int count = getLocalContactSize(2);
            if (3000 <= data.size() + count) {
                e.tryOnError(new Throwable("装企联系已经达到上限3000人，请先删除部分联系人再添加"));
                return;
            }
            AddFriendsParams temp = new AddFriendsParams();
            temp.addFriend(data);
            Response r = TSDKHttpEngine.with().execute(temp);
            if (r.isSuccess()) {
                e.onNext(true);
                // Emits success first and then starts a new sync. The broadcast that sync sends,
                // not this Flowable, signals that the local data has been refreshed.
                this.initData();
            } else {
                e.tryOnError(new Throwable("添加联系人失败"));
            }
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Wraps a single contact in a list and delegates to the list overload.
     */
    public Flowable<Boolean> addOwnerCnt(int ownerId,String groupName, TBaseContactInfo data) {
        List<TBaseContactInfo> da = new ArrayList<>();
        da.add(data);
        return addOwnerCnt(ownerId,groupName, da);
    }

    public Flowable<Boolean> addOwnerCnt(int ownerId,String groupName, List<TBaseContactInfo> data) {
        return Flowable.create((FlowableOnSubscribe<Boolean>) e -> {
            // Same 3000 limit as addCompanyCnt, but counted in category 6.
            int count = getLocalContactSize(6);
            if (3000 <= data.size() + count) {
                e.tryOnError(new Throwable("装企联系已经达到上限3000人，请先删除部分联系人再添加"));
                return;
            }
            CreateFriendsGroupParams createGroupReq = new CreateFriendsGroupParams(groupName);
            AddFriendsGroupParams addFriendReq = new AddFriendsGroupParams(ownerId);
            // When the request has no group id, a group is created first and its returned id is
            // used. If creation returns no id, the method fails before any contact is added.
            if (addFriendReq.getFid() == null) {//判断群组里面是否有数据，没有需要先建群
                Response<Integer> rtem = TSDKHttpEngine.with().execute(createGroupReq);
                if (rtem.getBody() != null) {
                    addFriendReq.setFId(rtem.getBody());
                } else {
                    e.tryOnError(new Throwable("添加联系人失败"));
                    return;
                }
            }
            addFriendReq.addFriend(data);
            Response r = TSDKHttpEngine.with().execute(addFriendReq);
            if (r.isSuccess()) {
                e.onNext(true);
                this.initData();
            } else {
                e.tryOnError(new Throwable("添加联系人失败"));
            }
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Deletes on the server first. The local row and cache entries are removed only after a
     * successful response, and then listeners get the same broadcast as a sync.
     */
    public Flowable<String> removeCnt(int ownerId, String supplierId) {
        return Flowable.create((FlowableOnSubscribe<String>) e -> {
            DelFriendsParams delParams = new DelFriendsParams();
            delParams.addFriend(new TBaseContactInfo(ownerId, supplierId));
            Response response = TSDKHttpEngine.with().execute(delParams);
            if (response.isSuccess()) {
                removeCntSync(ownerId);
                Utils.getApp().sendBroadcast(new Intent("cnt_load_finish"));
                e.onNext("");
            } else {
                e.tryOnError(new Throwable(response.getMsg()));
            }

        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 搜索联系人
     *
     * @param search     搜索关键词
     * @param searchType 搜索类型
     * @param page       页码
     */
    public Flowable<List<TSearchOwnerContactInfo>> searchOwnerCnt(String search, int searchType, int page) {

        // The page size is fixed at 500. Work runs on the shared single-thread scheduler, so
        // searches run one after another. An empty page is reported as an error with the server
        // message, not as an empty list.
        return Flowable.create((FlowableOnSubscribe<List<TSearchOwnerContactInfo>>) e -> {
            SearchOwnerParams params = new SearchOwnerParams();
            params.setSearch(search);
            params.setSearchType(searchType);
            params.setPage(page);
            params.setSize(500);
            Response<List<TSearchOwnerContactInfo>> response = TSDKHttpEngine.with().execute(params);
            if (TSDKCollectionUtils.isNotEmpty(response.getBody())) {
                e.onNext(response.getBody());
            } else {
                e.tryOnError(new Throwable(response.getMsg()));
            }
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private boolean removeCntSync(int localId) {
        TContact delItem = new TContact();
        delItem.setId(localId);
        // The contact is read before it is evicted from the cache. Its organization and category
        // are needed to remove it from the cached tree, and the tree is left alone when it is
        // unknown.
        TContact del = getCntByUidSync(localId);
        cache.removeContact(localId);
        if (del != null) {
            cache.removeTree(localId, del.getOrganizationId(), del.getCategoryId());
        }
        // Deletes by id only, using a bare TContact that carries just the id. It returns true when
        // at least one row was removed.
        return contactDao.delete(delItem) > 0;
    }

    private void initLocalDatas(List<TGroupDataVo> dataList) {
        // A single reusable probe object for the parent lookups. It relies on TOrganization
        // equality and on setIds returning the probe itself.
        TOrganization indexOfParent = new TOrganization();
        for (TGroupDataVo tGroupData : dataList) {
            List<TOrganization> orgs = tGroupData.getOrganizations();
            List<TOrganization> storedOrgs = new ArrayList<>();
            // Stored non-root organizations of the same group. Parents already saved locally
            // therefore keep their link.
            for (TOrganization stored : orgDao.selectByNotRoot()) {//本地同分组的组织
                if (stored.getCategoryId() == tGroupData.getGroupId()) {
                    storedOrgs.add(stored);
                }
            }
            List<TContact> cnts = tGroupData.getContacts();
            for (TContact cnt : cnts) {//保存分组id
                cnt.setCategoryId(tGroupData.getGroupId());
            }
            // Contacts are inserted after their category id is set, so every row is saved under
            // the group it came from.
            contactDao.insert(tGroupData.getContacts());
            for (TOrganization org : orgs) {//保存分组id
                // An organization whose parent is neither in this batch nor stored locally under the same group is saved as a root (parent 0).
                if (!orgs.contains(indexOfParent.setIds(org.getParentId())) && !storedOrgs.contains(indexOfParent)) {//表明根节点不在这次获取的组织中，也不在本地
                    org.setParentId(0);
                }
                // The category id is set on every organization, re-rooted or not, before the batch
                // insert.
                org.setCategoryId(tGroupData.getGroupId());
            }
            orgDao.insert(tGroupData.getOrganizations());
            if (TSDKCollectionUtils.isNotEmpty(tGroupData.getContacts()) || TSDKCollectionUtils.isNotEmpty(tGroupData.getOrganizations())) {//有数据的分类才保存
                categoryDao.insert(new TCategory(tGroupData.getGroupId(), tGroupData.getGroupName(), tGroupData.getGroupType()));
            }
        }
        // The cache is rebuilt once, after all groups are written, from the full contact table and
        // all non-root organizations. It reflects local data merged with this sync, not just the
        // changes.
        cache.initCacheData(contactDao.selectAll(), orgDao.selectByNotRoot());
    }
}
