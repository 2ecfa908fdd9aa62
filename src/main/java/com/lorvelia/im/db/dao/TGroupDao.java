/*
 * Declares group row storage: single and batch insert, update, lookup by one or many ids, and
 * listing all ids.
 */
package com.lorvelia.im.db.dao;

import com.lorvelia.im.repository.entity.TGroup;

import java.util.List;

public interface TGroupDao {

    void insert(TGroup tGroup);

    void insert(List<TGroup> tGroup);

    void update(TGroup tGroup);

    TGroup findByid(String groupId);

    TGroup findMByid(String groupId);

    List<TGroup> findMByids(List<String> groupIds);

    List<String> getAllGid();

}
