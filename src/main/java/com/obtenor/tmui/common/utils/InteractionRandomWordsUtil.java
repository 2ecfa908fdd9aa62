/*
 * Returns a random phrase from one of three string-array resources, each loaded on first use and
 * cached for later calls through the single enum instance.
 */
package com.obtenor.tmui.common.utils;

import android.content.Context;

import com.obtenor.tmui.common.R;
import com.lorvelia.supreme.sdk.utils.Utils;

import java.util.Random;

public enum InteractionRandomWordsUtil {

    mInstance;

    private static Context sContext;

    /**
     * nextInt with 7 or 5 yields an index from 0 to 6 or from 0 to 4. So collection_tips_array
     * needs at least 7 entries and the other two arrays at least 5, and only those first 7 or 5
     * entries are ever chosen.
     */
    private final static int RANDOM_LENGTH7 = 7; // max = length - 1,
    private final static int RANDOM_LENGTH5 = 5; // max = length - 1,

    private static String[] mCommentEditTextHintRandomWordsMap;
    private String[] mCollectionRandomToastMap;
    private static String[] mCommentSuccessRandomToastMap;

    public String getRandomCommentEditTextHindWords() {

        // Loaded only while the field is null, so the cached array is kept and never reloaded
        // afterwards.
        if (mCommentEditTextHintRandomWordsMap == null) {
            mCommentEditTextHintRandomWordsMap = getContext().getResources().getStringArray(R.array.comment_input_tips_array);
        }
        int random = new Random().nextInt(RANDOM_LENGTH5);
        return mCommentEditTextHintRandomWordsMap[random];
    }

    public String getRandomCollectionSucessToastContent() {

        if (mCollectionRandomToastMap == null) {
            mCollectionRandomToastMap = getContext().getResources().getStringArray(R.array.collection_tips_array);
        }
        int random = new Random().nextInt(RANDOM_LENGTH7);
        return mCollectionRandomToastMap[random];
    }

    public String getRandomCommentSucessToastContent() {

        if (mCommentSuccessRandomToastMap == null) {
            mCommentSuccessRandomToastMap = getContext().getResources().getStringArray(R.array.comment_tips_array);
        }
        int random = new Random().nextInt(RANDOM_LENGTH5);
        return mCommentSuccessRandomToastMap[random];
    }

    private static Context getContext() {
        return  Utils.getApp().getApplicationContext();
    }
}
