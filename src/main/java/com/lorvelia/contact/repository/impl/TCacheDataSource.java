/*
 * Keeps a process-wide, in-memory view of contacts: an LRU cache of TContact keyed by
 * supplierUserId, an index from contact id to that key, and two trees of contact ids used to test
 * whether a whole department or company is selected. initCacheData builds the trees from full
 * contact and organization lists, while putContact fills the cache separately, so getContact only
 * finds contacts that were put. Department trees are keyed by strings of the form
 * organizationId_type, the form TContact.getPrimaryKey produces. Apart from creating the single
 * instance, nothing here is synchronized.
 */
package com.lorvelia.contact.repository.impl;

import android.text.TextUtils;
import android.util.LruCache;
import android.util.SparseArray;

import com.lorvelia.contact.entity.TContactItem;
import com.lorvelia.contact.repository.table.TContact;
import com.lorvelia.contact.repository.table.TOrganization;
import com.lorvelia.supreme.sdk.utils.TSDKCollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TCacheDataSource {
    /**
     * Holds at most 400 contacts; once full, LruCache evicts the least recently used entry on each
     * new put.
     */
    private LruCache<String, TContact> cache = new LruCache<>(400);
    /**
     * Maps contact id to supplierUserId. Entries are not dropped when the cache evicts, so an id
     * can still resolve to a key whose contact is gone.
     */
    private SparseArray<String> uidIndexes = new SparseArray<>();

    /**
     * Department key to every contact id in that department and all departments below it, filled
     * by initCacheData.
     */
    private Map<String, List<Integer>> cntTree = new HashMap<>();
    /**
     * Company id to the ids of contacts with that company, only for company ids above zero.
     */
    private SparseArray<List<Integer>> companyTree = new SparseArray<>();
    private static TCacheDataSource instance;

    private TCacheDataSource() {
    }

    public static TCacheDataSource getInstance() {
        if (instance == null) {
            synchronized (TCacheDataSource.class) {
                if (instance == null) {
                    instance = new TCacheDataSource();
                }
            }
        }
        return instance;
    }

    // 初始化内存数据
    public void initCacheData(List<TContact> allContact, List<TOrganization> allOrganization) {
        /**
         * 1.缓存组织key到TContact对象id的映射关系
         * 2.按照层级缓存Organization的child
         */
        Map<String, List<String>> flowOrganizationTree = new HashMap<>();
        // Department key to the ids of contacts placed directly in that department, before child
        // departments are folded in.
        Map<String, List<Integer>> contactOrganizationId = new HashMap<>();
        for (TContact contact : allContact) { // 缓存TContact数据及部分的可读取项
            String organizationKey = contact.getPrimaryKey();
            List<Integer> contactIds = contactOrganizationId.get(organizationKey);
            if (contactIds == null)
                contactIds = new ArrayList<>();
            // An empty child list is stored for each contact's key so that key becomes a root of
            // the final assembly loop even when no organization names it as a parent.
            if (flowOrganizationTree.get(organizationKey) == null) {
                flowOrganizationTree.put(organizationKey, new ArrayList<String>());
            }
            // The contains check keeps each id once per key, so a repeated contact does not
            // inflate the lists.
            if (!contactIds.contains(contact.getId())) {
                contactIds.add(contact.getId());
            }

            contactOrganizationId.put(organizationKey, contactIds);

            if (contact.getCompanyId() > 0) {
                // The default list passed to get is not stored by SparseArray, so the put below is
                // needed for a new company's list to be kept.
                List<Integer> contactUids = companyTree.get(contact.getCompanyId(), new ArrayList<Integer>());
                if (!contactUids.contains(contact.getId())) {
                    contactUids.add(contact.getId());
                }
                companyTree.put(contact.getCompanyId(), contactUids);
            }
        }
        for (TOrganization organization : allOrganization) { // 缓存组织信息的可读取项
            // Each organization is appended to its parent's child list; parents without contacts
            // gain an entry here as well.
            List<String> childOrganization = flowOrganizationTree.get(organization.getParentPrimaryKey());
            if (childOrganization == null)
                childOrganization = new ArrayList<>();
            childOrganization.add(organization.getPrimaryKey());
            flowOrganizationTree.put(organization.getParentPrimaryKey(), childOrganization);
        }

        // 开始组装缓存树
        for (String organizationId : new ArrayList<>(flowOrganizationTree.keySet())) {
            // Example: contact 5 has key 10_1, contact 7 has key 11_1, and an organization with
            // key 11_1 has parent 10_1. Then 10_1 gets [5, 7] and 11_1 gets [7]. A child
            // organization that has no contacts and no children gets no entry of its own.
            List<Integer> tUids = flowSort(organizationId, contactOrganizationId, flowOrganizationTree);
            cntTree.put(organizationId, tUids);
        }
    }

    public void putContact(TContact cnt) {
        if (cnt == null) return;
        // Contacts without a supplierUserId are not cached and not indexed, because that id is the
        // cache key.
        if (TextUtils.isEmpty(cnt.getSupplierUserId())) return;
        cache.put(cnt.getSupplierUserId(), cnt);
        // The index is written after the cache so getContact(int) can resolve the id to the key
        // just stored.
        uidIndexes.put(cnt.getId(), cnt.getSupplierUserId());
    }

    public void removeContact(int id) {
        // The empty default avoids passing null to LruCache.remove, which throws on a null key.
        // putContact never stores an empty key, so an unknown id removes nothing.
        cache.remove(uidIndexes.get(id, ""));
    }

    public void removeTree(int id, int organizationId, int type) {
        List<Integer> ids = cntTree.get(String.format("%s_%s", organizationId, type));
        if (ids == null) return;
        ids.remove(Integer.valueOf(id));
    }

    public TContact getContact(int id) {
        // SparseArray returns null for an unknown id, and TextUtils.isEmpty treats that as empty,
        // so unknown ids give null.
        String tag = uidIndexes.get(id);
        return TextUtils.isEmpty(tag) ? null : getContact(tag);
    }

    public TContact getContact(String supplierUserId) {
        return cache.get(supplierUserId);
    }

    public List<Integer> getCntIds(int type, int organizationId) {
        // The key is built as organizationId_type, in the reverse order of the parameters. A key
        // with no stored tree gives null.
        return cntTree.get(String.format("%s_%s", organizationId, type));
    }

    /**
     * 判断某个部门是否在已选列表里被完全选中
     *
     * @param organizationId
     * @param type
     * @param selects
     * @return
     */
    public boolean isOrgAllSel(int organizationId, int type, List<TContactItem> selects) {
        List<Integer> allIds = getCntIds(type, organizationId);
        // Departments with no stored or empty id list are never reported as fully selected.
        if (!TSDKCollectionUtils.isNotEmpty(allIds)) return false;
        Set<Integer> allIdsSet = new HashSet<>(allIds);
        // If there are fewer selections than distinct ids, not all ids can be covered, so the loop
        // is skipped.
        if (selects.size() < allIdsSet.size()) return false;
        int findCnt = 0;
        for (TContactItem cnt : selects) {
            // Each selection whose item id is in the set counts once. Example: ids [5, 7, 7] form
            // the set {5, 7}; selections with ids 5, 7 and 9 count 2, which reaches the set size,
            // so the result is true.
            if (allIdsSet.contains(cnt.getItemId()) && findCnt < allIdsSet.size()) {
                findCnt++;
            }
        }
        return findCnt >= allIdsSet.size();
    }

    public boolean isCompanyAllSel(int companyId, List<TContactItem> selects) {
        // This uses the company tree from initCacheData, keyed by company id alone rather than a
        // department key.
        List<Integer> allIds = companyTree.get(companyId);
        if (!TSDKCollectionUtils.isNotEmpty(allIds)) return false;
        Set<Integer> allIdsSet = new HashSet<>(allIds);
        if (selects.size() < allIdsSet.size()) return false;
        int findCnt = 0;
        for (TContactItem cnt : selects) {
            // Only TContact selections are counted, matched by getId. Other TContactItem kinds are
            // ignored even when their item id matches.
            if (cnt instanceof TContact) {
                if (allIdsSet.contains(((TContact) cnt).getId()) && findCnt < allIdsSet.size()) {
                    findCnt++;
                }
            }
        }
        return findCnt >= allIdsSet.size();
    }

    /**
     * 由节点出发找到所有Cnt信息集合
     *
     * @param currentOid            当前节点
     * @param contactOrganizationId 当前节点包含的TContact值
     * @param flowOrganizationTree  当前节点的子节点
     * @return
     */
    private List<Integer> flowSort(String currentOid, Map<String, List<Integer>> contactOrganizationId, Map<String, List<String>> flowOrganizationTree) {
        // The result is this key's own contacts followed by each child's result in child order,
        // built depth-first into a new list. The parent links must form a tree without cycles,
        // because the recursion keeps no visited set.
        List<String> childs = flowOrganizationTree.get(currentOid);
        List<Integer> currentCnt = contactOrganizationId.get(currentOid);
        List<Integer> allCnts = new ArrayList<>();
        if (currentCnt != null) allCnts.addAll(currentCnt);
        if (childs != null) {
            for (String cOid : childs) {
                allCnts.addAll(flowSort(cOid, contactOrganizationId, flowOrganizationTree));
            }
        }
        return allCnts;
    }
}
