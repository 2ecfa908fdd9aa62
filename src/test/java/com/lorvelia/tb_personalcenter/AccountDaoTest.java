package com.lorvelia.tb_personalcenter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The account store finds the running application itself and keeps the last account. */
@RunWith(RobolectricTestRunner.class)
public class AccountDaoTest {

    @Test
    public void storesTheAccountAndIgnoresNull() {
        AccountDao.update("13800000000");
        // A null update is ignored, so the last non-null account stays stored.
        AccountDao.update(null);
        assertEquals("13800000000", AccountDao.getAccount());
    }
}
