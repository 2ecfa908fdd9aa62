/*
 * Contract a chat screen host implements so chat helpers can reach its conversation fragment,
 * TIMProvider, activity and several views, and ask it to load design config, refresh an expert,
 * close the hint card or refresh its data.
 */
package com.lorvelia.im.ui.chat;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvelia.im.repository.entity.TGroup;
import com.lorvelia.im.repository.provider.TIMProvider;

public interface IChat {

    public TConversationFragment getTConversationFragment();

    public View getLayoutGuideCalc();

    public TIMProvider getTIMProvider();

    public Activity getActivity();

    public ImageView getCalcPic();

    public ViewGroup getCalcTitle();

    public void calcConfig();

    boolean isFirstShowItem();

    public void closeHintCard();

    public void reqDesignConfig(TGroup tGroup, boolean single);

    public void refreshExpert(String uid);

    public boolean isDestroyed();

    public int getUploadType();

    void handleFloatPrettyGuide(boolean scroll);

    void notifyDataSetChanged();
}
