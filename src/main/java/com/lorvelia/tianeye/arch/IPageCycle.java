package com.lorvelia.tianeye.arch;

import android.os.Bundle;

/**
 * A page that adds its own fields (page_name, page_tag, bizlevel…) to its page cycle event.
 */
public interface IPageCycle {
    /**
     * @return the fields to add to this page's page cycle event, or null for none
     */
    Bundle onLifeBundle();
}
