/*
 * A plain row of ip_record, as IpDao.getAll fills it.
 */
package com.obdara.app.db.entity;

/**
 * One stored ad-filter address.
 */
public class IpRecord {

    public long id;

    public String ip;
}
