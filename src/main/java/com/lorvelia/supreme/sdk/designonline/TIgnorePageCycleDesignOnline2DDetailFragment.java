/*
 * A 2D scheme detail fragment that carries the @IgnoreTrackAppPageCycle annotation. It adds no
 * behaviour of its own and only forwards the no-argument and image/scheme-index constructors to
 * the parent.
 */
package com.lorvelia.supreme.sdk.designonline;

import com.lorvelia.supreme.sdk.designonline.entity.TSchemeDetail;
import com.lorvelia.tianeye.annotation.IgnoreTrackAppPageCycle;

/**
 * Ignore 2D Page Life cycle
 */
@IgnoreTrackAppPageCycle
public class TIgnorePageCycleDesignOnline2DDetailFragment extends TDesignOnline2DDetailFragment {

    public TIgnorePageCycleDesignOnline2DDetailFragment() {
    }

    public TIgnorePageCycleDesignOnline2DDetailFragment(TSchemeDetail.ImageInfoBean currentSelectImageBean, int schemeIndex) {
        super(currentSelectImageBean, schemeIndex);
    }
}
