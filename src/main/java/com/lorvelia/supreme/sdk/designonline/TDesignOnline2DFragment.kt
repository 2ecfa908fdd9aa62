/*
 * Shows a scheme's images as swipeable pages with a tab indicator, lays a shared drawing board
 * over them, and runs a live voice call between role 0 and role 1. initData loads role and
 * callAction from getItem() and calls getData; its success stores mData and calls refreshData,
 * which rebuilds pages (initFragment) and control visibility (refreshStatusNew). callNow asks for
 * permissions, getRoomInfo creates or joins a room, and enterRoom starts a TRealTimeVoiceManager
 * whose listener flips isEnterRoom/isRemoteEnterRoom and schedules delayed refetches. Strokes go
 * out through setCustomMsg and come back through handlerMsg. Call outcomes are posted to the
 * server by messageAction.
 */
package com.lorvelia.supreme.sdk.designonline

import android.Manifest
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.obtenor.tmui.common.dialog.TMUIBaseBottomDialog
import com.obtenor.tmui.common.dialog.TMUIBottomDialog
import com.obtenor.tmui.common.indicator.TMUINavigatorBuilder
import com.obtenor.tmui.common.indicator.TMUINavigatorIndicator
import com.obtenor.tmui.common.view.TMUIMaxHeightExpandTextView
import com.mirovo.tmui.widget.dialog.TMUIDialog
import com.lorvelia.im.repository.impl.TCacheDataSource
import com.lorvelia.im.repository.impl.TCommonRepository
import com.lorvelia.instantvoice.TRealTimeVoiceListener
import com.lorvelia.instantvoice.TRealTimeVoiceManager
import com.lorvelia.supreme.sdk.designonline.drawing.DrawingBoardFrameLayout
import com.lorvelia.supreme.sdk.designonline.drawing.DrawingBoardView
import com.lorvelia.supreme.sdk.designonline.drawing.OnDrawingCallback
import com.lorvelia.supreme.sdk.designonline.entity.THangUpEvent
import com.lorvelia.supreme.sdk.designonline.entity.THideBubbleEvent
import com.lorvelia.supreme.sdk.designonline.entity.TRoomBean
import com.lorvelia.supreme.sdk.designonline.entity.TSchemeDetail
import com.lorvelia.supreme.sdk.imageloader.TSDKImageLoader
import com.lorvelia.supreme.sdk.net.Error
import com.lorvelia.supreme.sdk.net.TSDKHttpEngine
import com.lorvelia.supreme.sdk.net.TSDKSupportPublicParams
import com.lorvelia.supreme.sdk.net.callback.ReqCallback
import com.lorvelia.supreme.sdk.net.to8tosupport.java.TCommonJavaC2PostRequest
import com.lorvelia.supreme.sdk.permission.TSDKPermission
import com.lorvelia.supreme.sdk.permission.callback.RequestCallback
import com.lorvelia.supreme.sdk.utils.TSDKDensityUtils
import com.lorvelia.supreme.sdk.utils.TSDKToastUtils
import com.lorvelia.troute.aroute.TRoute

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Built on TBaseDesignOnlineFragment. Every lateinit view field is assigned in initView, which
 * runs from onCreateLazyView, so no view field may be read before that callback.
 */
class TDesignOnline2DFragment : TBaseDesignOnlineFragment() {
    private lateinit var mTvDesc: TMUIMaxHeightExpandTextView
    private lateinit var mTvCompany: TextView
    private lateinit var mTvName: TextView
    private lateinit var mIvAvatar: ImageView
    private lateinit var mTvHint: TextView
    private lateinit var mCover: THintCoverLayout

    private lateinit var mBtnTalkOnline: Button
    private lateinit var mBtnTalkOffline: Button
    private lateinit var mBtnCall: Button
    private lateinit var mBtnHangUp: Button
    private lateinit var mBtnProposal1: Button
    private lateinit var mBtnProposal2: Button
    private lateinit var mTvMute: TextView
    private lateinit var mTvSpeaker: TextView
    private lateinit var magicIndicator: MagicIndicator
    private lateinit var mClFakeProposal: FrameLayout
    private lateinit var mFlDrawBoard: DrawingBoardFrameLayout
    private lateinit var mTvConnecting: View
    private lateinit var mIvConnected: View
    private lateinit var mBgConnecting: View

    private lateinit var mGroupCallShowInner: Group
    private lateinit var mGroupCallShowOuter: Group
    private lateinit var mGroupCallHideInner: Group
    private lateinit var mGroupCallHideOuter: Group

    /**
     * Latest scheme detail from getData. It is null until the first success, and refreshData does
     * nothing while it is null.
     */
    private var mData: TSchemeDetail? = null
    /**
     * Holds one page fragment per imgList entry. It stays index-aligned with mTitles and the
     * ViewPager positions, and initFragment clears and rebuilds it.
     */
    private val mFragments = ArrayList<TDesignOnline2DDetailFragment>()
    private val mTitles = ArrayList<String>()
    /**
     * Maps a page position to the image height reported through onSizeLoad. A page with no entry
     * yet gives the drawing board a height of 0.
     */
    private val imgSizeMap = HashMap<Int, Int>()
    private var helper: CommonNavigator? = null

    /**
     * Bottom dialog opened by callNow for role 0. It is kept in a field so its own buttons can
     * dismiss it.
     */
    private var mAlertDialog: TMUIBaseBottomDialog? = null

    /**
     * Created by enterRoom and cleared on local hang-up or on cancelling the join dialog.
     * onDestroy sends a hang-up notice only while it is non-null.
     */
    private var mManager: TRealTimeVoiceManager? = null
    /**
     * Room returned by getRoomInfo. messageAction sends nothing while it is null.
     */
    private var roomInfo: TRoomBean? = null
    /**
     * Set true only when onEnterRoom reports result > 0. refreshStatusNew uses it to switch
     * between the call controls and the browsing controls.
     */
    private var isEnterRoom = false
    /**
     * Set when the other party joins and cleared when they leave. It picks between the connecting
     * and connected icons, and when it is false a local hang-up also posts a notice.
     */
    private var isRemoteEnterRoom = false
    /**
     * Mirrors the last setDrawingMode call. While it is true, role 1 cannot switch pages by
     * tapping tabs.
     */
    private var isDrawing = false
    /**
     * Delay in milliseconds between a call-state change and the refetch of the scheme detail.
     */
    private val postDelayMills = 1000L
    /**
     * One-shot flags, so each matching ReportTools.show call fires at most once per fragment
     * instance.
     */
    private var isBusinessMicShowMute = false
    private var isBusinessSpeakerShowMute = false
    private var isBusinessShow = false
    private val TAG = "TDesignOnline2DFragment"

    // 1: join an existing room, otherwise create one
    var callAction = 0


    /**
     * Paging by swipe is switched off through canScroll while in drawing mode.
     */
    private lateinit var viewPager: TNoScrollViewPager

    /**
     * Being in a companion object, currentRoleType is shared by all instances and keeps its value
     * between them. Each initData overwrites it from getItem().roleType and uses 0 when the item
     * is null.
     */
    companion object {
        /**
         * 1: designer
         * 0: user
         */
        var currentRoleType = 0
    }

    override fun getContentLayoutId(): Int {
        return R.layout.dso_fragment_design_online_2d
    }

    /**
     * Views must be bound before initData, because initData calls mFlDrawBoard.isDesigner and the
     * fetch callback writes into views.
     */
    override fun onCreateLazyView(savedInstanceState: Bundle?) {
        super.onCreateLazyView(savedInstanceState)
        initView()
        initData()
    }

    /**
     * Binds every view and sets the starting state: proposal 1 selected, hang-up hidden,
     * fake-proposal overlay hidden. It then wires the drawing-board callbacks and all click
     * listeners.
     */
    private fun initView() {
        mBtnProposal1 = findViewById(R.id.btn_proposal_1)
        mBtnProposal1.isSelected = true
        mBtnProposal2 = findViewById(R.id.btn_proposal_2)
        mBtnProposal2.isSelected = false
        mBtnCall = findViewById(R.id.btn_audio_call)
        mBtnHangUp = findViewById(R.id.btn_hang_up)
        mBtnHangUp.visibility = View.GONE
        mClFakeProposal = findViewById(R.id.fl_fake_proposal)
        mClFakeProposal.visibility = View.GONE
        magicIndicator = findViewById(R.id.tab_info_card_fragment_design_online_2d)
        mFlDrawBoard = findViewById(R.id.fl_draw_board)
        mFlDrawBoard.setOnDrawingCallback(object : OnDrawingCallback {
            override fun onDrawing(isDrawing: Boolean) {
                Log.d("onDrawing", isDrawing.toString())
                // Entering or leaving drawing mode locks or unlocks paging, the chat buttons, the
                // avatar and the description. Role 1 also gets a click report on every callback,
                // whatever the flag value.
                setDrawingMode(isDrawing)
                if(currentRoleType == 1){
                    ReportTools.click.openDrawing(TCommonRepository.getInstance().getSPData(TCacheDataSource.TSharedPreType.ACCOUNT_ID))
                }

            }

            override fun onSendDrawingMsg(msg: String?) {
                // Outgoing strokes travel over the voice channel as custom command 1, encoded as
                // UTF-8 bytes. They are dropped when the message is null or no manager exists.
                msg ?: return
                mManager?.setCustomMsg(1, msg.encodeToByteArray(), true, true)
            }

            override fun onMsgPageSelected(position: Int) {
                // Page indexes arrive in drawing messages. Any index at or past the page count is
                // ignored, so a position the local pager lacks cannot be selected.
                if (position < mFragments.size) {
                    viewPager.setCurrentItem(position, true)
                }
            }

            override fun onReSetDrawingBoardHeight(boardView: DrawingBoardView?) {
                boardView ?: return
                // Looks up the height by the current page index. For example, if page 2 has not
                // reported a height yet, the board is reset to 0.
                val height = imgSizeMap[viewPager.currentItem]
                boardView.resetHeight(height ?: 0)
            }

            override fun onIsLockScreenMsg(isLockScreenMsg: Boolean) {
                // For role 0, a lock-screen message forces the board visible and turns drawing
                // mode on. For role 1 the same message only triggers two show reports.
                if (currentRoleType == 0 && isLockScreenMsg) {
                    setDrawboardVisibility(View.VISIBLE)
                    setDrawingMode(true)
                }
                if (currentRoleType == 1 && isLockScreenMsg) {
                    ReportTools.show.clear(TCommonRepository.getInstance().getSPData(TCacheDataSource.TSharedPreType.ACCOUNT_ID))
                    ReportTools.show.openDrawing(TCommonRepository.getInstance().getSPData(TCacheDataSource.TSharedPreType.ACCOUNT_ID))
                }
            }

            override fun onClear() {
                if (currentRoleType == 1) {
                    ReportTools.click.clear(TCommonRepository.getInstance().getSPData(TCacheDataSource.TSharedPreType.ACCOUNT_ID))
                }

            }

        })
        viewPager = findViewById(R.id.vp_fragment_design_online_2d)
        viewPager.canScroll = true
        mIvAvatar = findViewById(R.id.iv_avatar_fragment_design_online_2d)
        mBgConnecting = findViewById(R.id.cl_bg_connecting)
        mTvConnecting = findViewById(R.id.tv_icon_connecting)
        mIvConnected = findViewById(R.id.iv_icon_connected)
        mTvName = findViewById(R.id.tv_designer_fragment_design_online_2d)
        mTvCompany = findViewById(R.id.tv_company_fragment_design_online_2d)
        mTvHint = findViewById(R.id.tv_hint_audio_call)
        mCover = findViewById(R.id.cl_cover)
        // Tapping the cover hides the cover and the bubble but does not set sIsShowHintBubble. The
        // delayed task below still sets it.
        mCover.setOnTouchCallback {
            mCover.visibility = View.GONE
            mTvHint.visibility = View.GONE
        }
        // The hint bubble appears only for role 0, and only while the activity-level static flag
        // is unset. After 5000 ms it hides both views and sets the flag, so later instances skip
        // the bubble.
        if (currentRoleType == 0 && !DesignOnlineDetailActivity.sIsShowHintBubble) {
            mTvHint.visibility = View.VISIBLE
            mTvHint.postDelayed({
                mTvHint.visibility = View.GONE
                mCover.visibility = View.GONE
                DesignOnlineDetailActivity.sIsShowHintBubble = true
            }, 5000L)
        }else{
            mTvHint.visibility = View.GONE
            mCover.visibility = View.GONE
        }

        mTvMute = findViewById(R.id.tv_mute)
        mTvSpeaker = findViewById(R.id.tv_speaker)
        mBtnTalkOnline = findViewById(R.id.btn_communicate_online)
        mBtnTalkOffline = findViewById(R.id.btn_communicate_offline)
        mTvDesc = findViewById(R.id.tv_description_fragment_design_online_2d)
        // The description is capped at 264 dp before its expand control is offered.
        mTvDesc.setMaxHeightDp(264)
        // Expanding hides the controller and collapsing shows it, but a fake current page keeps it
        // hidden either way. For example, on a real page isExpand=true leads to
        // setControllerVisible(false).
        mTvDesc.setOnExpandClickListener { isExpand ->
            if (isExpand) {
                ReportTools.click.txtExpand("\u5168\u90e8")
            }
            if (mFragments.get(viewPager.currentItem).isFakePage()) {
                setControllerVisible(false)
            } else {
                setControllerVisible(!isExpand)
            }
        }
        mGroupCallHideInner = findViewById(R.id.group_call_hide_inner)
        mGroupCallHideOuter = findViewById(R.id.group_call_hide_outer)
        mGroupCallShowInner = findViewById(R.id.group_call_show_inner)
        mGroupCallShowOuter = findViewById(R.id.group_call_show_outer)
        // A click on the already-selected proposal does nothing. Otherwise it hides the fake
        // overlay. On a fake page the call and offline buttons and the controller stay hidden. On
        // a real page role 0 gets the buttons back, and the controller follows the description's
        // collapse state.
        mBtnProposal1.setOnClickListener { v ->
            if (v.isSelected) {
                return@setOnClickListener
            }
            ReportTools.click.plan("\u65b9\u6848\u4e00")
            v.isSelected = true
            mBtnProposal2.isSelected = false
            mClFakeProposal.visibility = View.GONE
            if (mFragments.get(viewPager.currentItem).isFakePage()) {
                mBtnCall.visibility = View.GONE
                mBtnTalkOffline.visibility = View.GONE
                setControllerVisible(false)
                return@setOnClickListener
            }
            if (currentRoleType == 0) {
                mBtnCall.visibility = View.VISIBLE
                mBtnTalkOffline.visibility = View.VISIBLE
            }
            setControllerVisible(!mTvDesc.isExpand())
        }
        // Shows the fake overlay and hides the call and offline buttons and the controller. If the
        // hint is still up, it is dismissed for good by setting the static flag.
        mBtnProposal2.setOnClickListener { v ->
            if (v.isSelected) {
                return@setOnClickListener
            }
            v.isSelected = true
            ReportTools.click.plan("\u65b9\u6848\u4e8c")
            mBtnProposal1.isSelected = false
            mClFakeProposal.visibility = View.VISIBLE
            mBtnCall.visibility = View.GONE
            if (mTvHint.visibility == View.VISIBLE) {
                mCover.visibility = View.GONE
                mTvHint.visibility = View.GONE
                DesignOnlineDetailActivity.sIsShowHintBubble = true
            }
            mBtnTalkOffline.visibility = View.GONE
            setControllerVisible(false)
        }
        mBtnTalkOnline.setOnClickListener {
            ReportTools.click.online(
                mFragments.get(viewPager.currentItem).isFakePage(),
                javaClass.name
            )
            // Navigates only when the router string is non-empty. Nothing happens while mData is
            // null.
            mData?.let {
                if (!TextUtils.isEmpty(it.onlineChatRouter)) {
                    TRoute.go(it.onlineChatRouter)
                }
            }
        }
        mBtnTalkOffline.setOnClickListener {
            ReportTools.click.offline()
            mData?.let {
                if (!TextUtils.isEmpty(it.offlineChatRouter)) {
                    TRoute.go(it.offlineChatRouter)
                }
            }
        }
        mBtnCall.setOnClickListener {
            ReportTools.click.audioBtn()
            callNow()
        }
        // Local hang-up. isEnterRoom is cleared before refreshStatusNew, so the browsing controls
        // come back. mManager is nulled after exitRoom, so onDestroy will not notify a second
        // time. Role 0 sends a notice only if the other side never joined.
        mBtnHangUp.setOnClickListener {
            if (currentRoleType == 0) {
                ReportTools.click.exitAudioBtn()
            } else if (currentRoleType == 1) {
                ReportTools.click.quitVoice(TCommonRepository.getInstance().getSPData(TCacheDataSource.TSharedPreType.ACCOUNT_ID))
                mFlDrawBoard.visibility = View.GONE
                mFlDrawBoard.drawingBoardView.visibility = View.GONE
            }
            isEnterRoom = false
            mManager?.exitRoom()
            mManager = null
            if (currentRoleType == 0 && !isRemoteEnterRoom) {
                hangUpByUser()
            }
            // If getItem() or either id is null, the elvis return leaves the whole listener.
            // refreshStatusNew, setDrawingMode(false) and the board hiding below are then skipped
            // as well.
            refreshCurrentData(
                postDelayMills,
                getItem()?.companyId ?: return@setOnClickListener,
                getItem()?.yid ?: return@setOnClickListener,
                true
            )
            refreshStatusNew()
            setDrawingMode(false)
            setDrawboardVisibility(View.GONE)

        }
        // isSelected means the mic is on. Clicking while selected mutes local audio, and clicking
        // while unselected unmutes it. Role 1 sends a single show report the first time the mic is
        // turned on.
        mTvMute.setOnClickListener {
            if (mTvMute.isSelected) {
                mTvMute.isSelected = false
                mTvMute.text = "\u9ea6\u514b\u98ce\u5df2\u5173"
                mManager?.muteAudio(true)
            } else {
                mTvMute.isSelected = true
                mTvMute.text = "\u9ea6\u514b\u98ce\u5df2\u5f00"
                mManager?.muteAudio(false)
                if (currentRoleType == 1 && !isBusinessMicShowMute) {
                    ReportTools.show.muteBtn(
                        mTvMute.text.toString(),
                        TCommonRepository.getInstance()
                            .getSPData(TCacheDataSource.TSharedPreType.ACCOUNT_ID)
                    )
                    isBusinessMicShowMute = true
                }
            }
            // The reported user id depends on role: role 0 reads the "uid" public param, other
            // roles read the stored account id. A null id is reported as an empty string.
            var userId: String? = ""
            if (currentRoleType == 0) {
                userId =
                    TSDKHttpEngine.getTSDKSupport().getPublicParams()["uid"] as String?
            } else {
                userId = TCommonRepository.getInstance()
                    .getSPData(TCacheDataSource.TSharedPreType.ACCOUNT_ID)
            }
            ReportTools.click.muteBtn(mTvMute.text.toString(), userId ?: "")
        }
        // isSelected means the speaker is on. Turning it off mutes remote audio, and role 1 sends
        // a single show report on the first such turn-off.
        mTvSpeaker.setOnClickListener {
            if (mTvSpeaker.isSelected) {
                mTvSpeaker.isSelected = false
                mTvSpeaker.text = "\u626c\u58f0\u5668\u5df2\u5173"
                mManager?.muteRemoteAudio(true)
                if (currentRoleType == 1 && !isBusinessSpeakerShowMute) {
                    ReportTools.show.speakerBtn(
                        mTvSpeaker.text.toString(),
                        TCommonRepository.getInstance()
                            .getSPData(TCacheDataSource.TSharedPreType.ACCOUNT_ID)
                    )
                    isBusinessSpeakerShowMute = true
                }
            } else {
                mTvSpeaker.isSelected = true
                mTvSpeaker.text = "\u626c\u58f0\u5668\u5df2\u5f00"
                mManager?.muteRemoteAudio(false)
            }
            var userId: String? = ""
            if (currentRoleType == 0) {
                userId =
                    TSDKHttpEngine.getTSDKSupport().getPublicParams()["uid"] as String?
            } else {
                userId = TCommonRepository.getInstance()
                    .getSPData(TCacheDataSource.TSharedPreType.ACCOUNT_ID)
            }
            ReportTools.click.speakerBtn(mTvSpeaker.text.toString(), userId ?: "")
        }
    }

    /**
     * exitRoom runs first. A hang-up notice is then sent only if a manager still exists, the local
     * side is in the room, and the remote side never joined: hangUpByUser for role 0,
     * hangUpByDesigner for role 1. The EventBus unregister is guarded because registration happens
     * in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        mManager?.exitRoom()
        if (mManager != null) {
            if (currentRoleType == 0 && isEnterRoom && !isRemoteEnterRoom) {
                hangUpByUser()
            } else if (currentRoleType == 1 && isEnterRoom && !isRemoteEnterRoom) {
                hangUpByDesigner()
            }
        }
        if (EventBus.getDefault()
                .isRegistered(this)
        ) {
            EventBus.getDefault().unregister(this)
        }
        Log.d(TAG, "onDestroy:======$this")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        Log.d(TAG, "onResume:======$this")
    }

    /**
     * Stores the account id and ticket as default request params, then reads role and callAction
     * from getItem(). It fetches the scheme by companyId and yid.
     */
    private fun initData() {
        val userId =
            TCommonRepository.getInstance().getSPData(TCacheDataSource.TSharedPreType.ACCOUNT_ID)
        val accountTicket =
            TCommonRepository.getInstance().getSPData(TCacheDataSource.TSharedPreType.ACCOUNT_TICKET)
        TSDKSupportPublicParams.setDefaultParams("uid", userId)
        TSDKSupportPublicParams.setDefaultParams("ticket", accountTicket)
        TSDKSupportPublicParams.setDefaultParams("to8to_token", accountTicket)
        currentRoleType = getItem()?.roleType ?: 0
        callAction = getItem()?.callAction ?: 0
        mFlDrawBoard.isDesigner(currentRoleType == 1)
        // An elvis return leaves initData when the item or either id is null. In that case no
        // fetch is queued and the log below never runs.
        getData(getItem()?.companyId ?: return, getItem()?.yid ?: return)
        Log.d(
            TAG,
            "getData======>companyId:" + getItem()?.companyId + "=====>yid:" + getItem()?.yid
        )
    }

    /**
     * Rebuilds the pages, then fills the header according to role. Role 0 shows the company logo,
     * company name and designer name. Role 1 shows the author's avatar and name. Any other role
     * leaves the header unchanged. Button visibility is recomputed last.
     */
    private fun refreshData() {
        val data = mData
        if (data == null) {
            return
        }
        initFragment()
        val companyInfo = data.companyInfo
        val userInfo = data.userInfo
        val designerInfo = data.designerInfo
        ReportTools.show.txtExpand("\u5168\u90e8")
        mTvDesc.setExpandTextStr("\u5c55\u5f00")
        mTvDesc.setCollapseTextStr("\u6536\u8d77")
        mTvDesc.updateText(data.imgContent)
        if (currentRoleType == 0) {
            if (companyInfo != null) {
                TSDKImageLoader.with(mIvAvatar).asCircle().load(companyInfo.companyLogo)
                    .into(mIvAvatar)
                mTvCompany.text = companyInfo.companyName
            }
            if (designerInfo != null) {
                mTvName.text = designerInfo.designerName
            }
        } else if (currentRoleType == 1) {
            if (userInfo != null) {
                TSDKImageLoader.with(mIvAvatar).asCircle().load(userInfo.authorAvatar)
                    .into(mIvAvatar)
                mTvName.text = userInfo.authorName
            }
        }
        refreshStatusNew()
    }

    /**
     * Rebuilds the pages from data.imgList. A fake entry gets TFakeDesignOnline2DDetailFragment,
     * the first real entry gets TDesignOnline2DDetailFragment, and every later real entry gets
     * TIgnorePageCycleDesignOnline2DDetailFragment. For example, [fake, real, real] becomes fake,
     * base, ignore-cycle.
     */
    private fun initFragment() {
        val data = mData ?: return
        mFragments.clear()
        mTitles.clear()
        imgSizeMap.clear()
        var isFirstRealPage = false
        var size = data.imgList.size
        if (size > 0) {
            for (i in 0 until size) {
                val info = data.imgList[i]
                if (isFakePage(info)) {
                    val f = TFakeDesignOnline2DDetailFragment(info, currentRoleType)
                    // The callback is registered with the loop index, so keys in imgSizeMap line
                    // up with pager positions.
                    f.setImageLoadCallback(i, object : TDesignOnline2DDetailFragment.ImageLoadCallback {
                        override fun onSizeLoad(position: Int, height: Int) {
                            imgSizeMap.put(position, height)
                        }
                    })
                    mFragments.add(f)
                    mTitles.add(info.spaceTagName)
                } else {
                    val f =
                        if (isFirstRealPage) TIgnorePageCycleDesignOnline2DDetailFragment(
                            info,
                            currentRoleType
                        ) else {
                            TDesignOnline2DDetailFragment(info, currentRoleType)
                        }
                    f.setImageLoadCallback(i, object : TDesignOnline2DDetailFragment.ImageLoadCallback {
                        override fun onSizeLoad(position: Int, height: Int) {
                            imgSizeMap.put(position, height)
                        }
                    })
                    mFragments.add(f)
                    mTitles.add(info.spaceTagName)
                    // Marks that a real page has been placed, so every following real page takes
                    // the ignore-cycle class.
                    isFirstRealPage = true
                }

            }
        }
        // Page 0 is bound by hand, because ViewPager does not call onPageSelected for the page
        // shown when the adapter is set.
        if (mFragments.size > 0) {
            bindViewsByIndex(0)
        }
        val builder = TMUINavigatorBuilder()
        builder.setContext(context)
        // The builder attaches the navigator to magicIndicator. The title and indicator adapters
        // below read mFragments and mTitles at call time.
        helper = builder.buildMagicIndicator(magicIndicator)
        builder.setViewPager(viewPager)
            .setNavigatorAdapter(object :
                CommonNavigatorAdapter() {
                override fun getCount(): Int {
                    return mFragments.size
                }

                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    val simplePagerTitleView = TMUINavigatorWhiteTextView(context)
                    simplePagerTitleView.text = mTitles[index]
                    simplePagerTitleView.setOnClickListener(View.OnClickListener {
                        // Tab clicks are ignored for role 0 during a call and for role 1 while
                        // drawing. Otherwise role 0 sends a report and the pager scrolls to the
                        // tapped page.
                        if (isEnterRoom && currentRoleType == 0) {
                            return@OnClickListener
                        }
                        if (isDrawing && currentRoleType == 1) {
                            return@OnClickListener
                        }
                        if (currentRoleType == 0) {
                            ReportTools.click.spaceBtn(
                                mTitles[index],
                                mFragments[index].isFakePage(),
                                this@TDesignOnline2DFragment.javaClass.name
                            )
                        }
                        viewPager.setCurrentItem(index, true)
                    })
                    return simplePagerTitleView
                }

                override fun getIndicator(context: Context): IPagerIndicator {
                    val indicator = TMUINavigatorIndicator(context)
                    indicator.setRoundRadius(TSDKDensityUtils.dip2px(2))
                    indicator.setColors(Color.WHITE)
                    indicator.setLineHeight(TSDKDensityUtils.dip2px(4))
                    indicator.setLineWidth(TSDKDensityUtils.dip2px(4))
                    return indicator
                }
            }).apply()

        // The adapter returns the same instances held in mFragments rather than creating new ones.
        val adapter = object : FragmentStatePagerAdapter(childFragmentManager) {
            override fun getCount(): Int {
                return mFragments.size
            }

            override fun getItem(position: Int): Fragment {
                return mFragments[position]
            }

        }
        // With the limit equal to the page count, every page is created instead of destroying
        // off-screen ones. setImageCallingMode can then reach the image view of each page.
        viewPager.offscreenPageLimit = mFragments.size
        viewPager.adapter = adapter
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            // Each page change re-binds the controller for the new page and recomputes every
            // button's visibility.
            override fun onPageSelected(index: Int) {
                bindViewsByIndex(index)
                refreshStatusNew()
            }

        })
    }

    /**
     * The controller is visible only on a real page with collapsed text. The drawing board is then
     * told which page is selected, so its strokes follow the page.
     */
    private fun bindViewsByIndex(index: Int) {

        val isFake = mFragments[index].isFakePage()
        Log.d("bindViewsByIndex", "position==$index")
        Log.d("bindViewsByIndex", "isFake==$isFake")
        if (!isFake) {
            if (!mTvDesc.isExpand()) {
                setControllerVisible(true)
            } else {
                setControllerVisible(false)
            }
        } else {
            setControllerVisible(false)
        }
        mFlDrawBoard.onPageSelected(index)
    }

    /**
     * Derives all control visibility from isEnterRoom, isRemoteEnterRoom, role, whether the
     * current page is fake, and whether proposal 2 is selected. For example, role 0, not in a
     * call, on a real page with proposal 1 shows the call, offline and online buttons and hides
     * hang-up, mute and speaker.
     */
    private fun refreshStatusNew() {
        val isFake = mFragments[viewPager.currentItem].isFakePage()
        val isSelected = mBtnProposal2.isSelected
        val isFake2 = mFragments[viewPager.currentItem].isFakePage()
        val isSelected2 = mBtnProposal2.isSelected
        mBtnCall.visibility =
            if (!isEnterRoom && !isFake2 && !isSelected2 && currentRoleType != 1) View.VISIBLE else View.GONE
        // The hint is kept only if it is not already GONE, so this method never re-shows a
        // dismissed bubble. The cover reads the hint's visibility just set above, so it follows
        // the hint.
        mTvHint.visibility =
            if (!DesignOnlineDetailActivity.sIsShowHintBubble && mTvHint.visibility != View.GONE && currentRoleType != 1 && !isEnterRoom && !isFake && !isSelected) View.VISIBLE else View.GONE
        mCover.visibility =
            if (!DesignOnlineDetailActivity.sIsShowHintBubble && mTvHint.visibility != View.GONE && currentRoleType != 1 && !isEnterRoom && !isFake && !isSelected) View.VISIBLE else View.GONE
        mBtnTalkOffline.visibility =
            if (currentRoleType != 1 && !isEnterRoom && !isFake && !isSelected) View.VISIBLE else View.GONE
        // Unlike the offline button, the online button stays visible on fake pages.
        mBtnTalkOnline.visibility =
            if (currentRoleType != 1 && !isEnterRoom && !isSelected) View.VISIBLE else View.GONE
        mTvSpeaker.visibility = if (isEnterRoom) View.VISIBLE else View.GONE
        mTvMute.visibility = if (isEnterRoom) View.VISIBLE else View.GONE
        mBtnHangUp.visibility = if (isEnterRoom) View.VISIBLE else View.GONE
        mTvDesc.visibility = if (isEnterRoom) View.GONE else View.VISIBLE
        mBtnProposal1.visibility = if (isEnterRoom) View.GONE else View.VISIBLE
        mBtnProposal2.visibility = if (isEnterRoom) View.GONE else View.VISIBLE
        // There are three icon states. In a call alone, the connecting icon and its background
        // show. With both parties in, the connected icon shows. Outside a call, all three are
        // hidden.
        if (isEnterRoom && !isRemoteEnterRoom) {
            mTvConnecting.visibility = View.VISIBLE
            mBgConnecting.visibility = View.VISIBLE
            mIvConnected.visibility = View.GONE
        } else if (isEnterRoom && isRemoteEnterRoom) {
            mTvConnecting.visibility = View.GONE
            mBgConnecting.visibility = View.GONE
            mIvConnected.visibility = View.VISIBLE
        } else {
            mTvConnecting.visibility = View.GONE
            mBgConnecting.visibility = View.GONE
            mIvConnected.visibility = View.GONE
        }
        // Only role 1 ties board visibility to the call state. For role 0 the board is shown by a
        // lock-screen message.
        if (currentRoleType == 1) {
            setDrawboardVisibility(if (isEnterRoom) View.VISIBLE else View.GONE)
        }
        // setControllerVisible also checks isLock, so a fake page keeps the controller hidden even
        // outside a call.
        setControllerVisible(!isEnterRoom)
        setImageCallingMode(isEnterRoom)

    }

    /**
     * Posts getData to the main looper after the delay. All callers here pass isRefreshData=true,
     * so a refetch never triggers an automatic call.
     */
    private fun refreshCurrentData(
        delay: Long,
        companyId: Int,
        yid: Int,
        isRefreshData: Boolean = false
    ) {
        Handler(Looper.getMainLooper()).postDelayed({
            getData(companyId, yid, isRefreshData)
        }, delay)
    }

    /**
     * Role 1 posts to the dsp detail path, and every other role to the plain path. On success even
     * a null result is stored, and refreshData then does nothing. Errors are only logged.
     */
    private fun getData(companyId: Int, yid: Int, isRefreshData: Boolean = false) {
        val paramMap = HashMap<String, Any>()
        paramMap.put("companyId", companyId)
        paramMap.put("yid", yid)
        TSDKHttpEngine.attach(this)
            .add(
                TCommonJavaC2PostRequest(
                    paramMap,
                    if (currentRoleType == 1) "tls/home/dspSchemeDetail" else "tls/home/schemeDetail",
                    TSchemeDetail::class.java
                ),
                object :
                    ReqCallback<TSchemeDetail> {
                    override fun onSuccess(result: TSchemeDetail?) {
                        Log.d("schemeDetail", "success")
                        mData = result
                        refreshData()
                        // Automatic calling happens only on the first, non-refresh fetch, and only
                        // when callAction is non-zero.
                        if (!isRefreshData && callAction != 0) {
                            callNow()
                        }
                    }

                    override fun onError(error: Error?) {
                        Log.d("schemeDetail", error?.errorMsg ?: "Nothing")
                    }
                }
            ).queue()
    }

    /**
     * With callAction 1 it joins the room whose id is infoId. Otherwise it creates a room for
     * scheme infoId. A failure shows the server's error message as a toast.
     */
    private fun getRoomInfo(infoId: Int) {
        val paramMap = HashMap<String, Any>()
        if (callAction == 1) {
            paramMap.put("roomId", infoId)
        } else {
            paramMap.put("schemeId", infoId)
        }

        TSDKHttpEngine.attach(this)
            .add(
                TCommonJavaC2PostRequest(
                    paramMap,
                    if (callAction == 1) "tls/home/joinRoom" else "tls/home/createRoom",
                    TRoomBean::class.java
                ),
                object : ReqCallback<TRoomBean> {

                    override fun onSuccess(result: TRoomBean?) {
                        Log.d("getRoomInfo", "success")
                        if (result == null) {
                            return
                        }
                        // Stored before the dialog or enterRoom, so any later notice, including
                        // the cancel below, has a room id to send.
                        roomInfo = result
                        Log.d(
                            "getRoomInfo",
                            """
                            roomId: ${result.roomId.toInt()}
                            skdAppId:${result.sdkAppid}
                        """.trimIndent()
                        )
                        // Role 1 joining an existing room must confirm first. Cancel sends the
                        // role-1 notice, resets the call state and refreshes the controls. Confirm
                        // enters the room.
                        if (currentRoleType == 1 && callAction == 1) {
                            TMUIDialog.MessageDialogBuilder(requireContext())
                                .setTitle("\u662f\u5426\u8fdb\u5165\u5728\u7ebf\u65b9\u6848\u8bb2\u89e3\uff1f")
                                .addAction("\u53d6\u6d88") { dialog, _ ->
                                    hangUpByDesigner()
                                    isEnterRoom = false
                                    mManager?.exitRoom()
                                    mManager = null
                                    refreshStatusNew()
                                    dialog.dismiss()
                                }
                                .addAction(0, "\u786e\u8ba4", 0) { dialog, _ ->
                                    enterRoom(
                                        result.sdkAppid,
                                        result.userSig,
                                        result.userId,
                                        result.roomId
                                    )
                                    dialog.dismiss()
                                }
                                .create(R.style.TMUI_Dialog).show()
                        } else {
                            enterRoom(
                                result.sdkAppid,
                                result.userSig,
                                result.userId,
                                result.roomId
                            )
                        }
                    }

                    override fun onError(error: Error?) {
                        TSDKToastUtils.show(error?.errorMsg ?: "Nothing")
                        Log.d("getRoomInfo", error?.errorMsg ?: "Nothing")
                    }
                }
            ).queue()
    }

    private fun enterRoom(sdkAppId: Int, userSig: String, userId: String, roomId: String) {
        // Builds the manager from the room's app id and signature. It sets the user and room,
        // parsing roomId as Int, attaches the listener and joins.
        mManager = TRealTimeVoiceManager.getInstance(context, sdkAppId, userSig)
            .setUserId(userId)
            .setRoomId(roomId.toInt())
            .addListener(object : TRealTimeVoiceListener() {

                override fun onError(errCode: Int, errMsg: String?, extraInfo: Bundle?) {
                    super.onError(errCode, errMsg, extraInfo)
                    Log.e(TAG, "onError: " + errMsg)
                }

                override fun onEnterRoom(result: Long) {
                    super.onEnterRoom(result)
                    // A positive result counts as joined, so the board's drawing state is sent
                    // once. Any other value sends the role-specific failure notice and restores
                    // the browsing controls.
                    if (result > 0L) {
                        isEnterRoom = true
                        mManager?.muteAudio(false)
                        mFlDrawBoard.sendDrawingMsg()
                        if (currentRoleType == 1) {
                            // Role 1 refetches after joining, while role 0 refetches only when the
                            // other party arrives. A null item or id returns from onEnterRoom
                            // early and skips the refresh and reports below.
                            refreshCurrentData(
                                postDelayMills,
                                getItem()?.companyId ?: return,
                                getItem()?.yid ?: return,
                                true
                            )
                        }
                        refreshStatusNew()
                        // The show reports fire only on the first successful join of this
                        // fragment.
                        if (!isBusinessShow) {
                            businessShowEvent()
                            isBusinessShow = true
                        }
                    } else {
                        isEnterRoom = false
                        if (currentRoleType == 0) {
                            enterRoomFailureByUser()
                        } else if (currentRoleType == 1) {
                            enterRoomFailureByDesigner()
                        }
                        refreshStatusNew()
                    }
                    Log.d(TAG, "onEnterRoom: " + result)

                }

                override fun onExitRoom(reason: Int) {
                    super.onExitRoom(reason)
                    // Only the flag is cleared here. The controls are refreshed by refreshData
                    // once the delayed refetch returns.
                    isEnterRoom = false
                    Log.d(TAG, "onExitRoom: " + reason)
                    refreshCurrentData(
                        postDelayMills,
                        getItem()?.companyId ?: return,
                        getItem()?.yid ?: return,
                        true
                    )
                }

                override fun onRemoteUserEnterRoom(userId: String?) {
                    super.onRemoteUserEnterRoom(userId)
                    // The flag is set before the delayed refetch, so the refresh that follows
                    // shows the connected icon.
                    isRemoteEnterRoom = true
                    if (currentRoleType == 0) {
                        refreshCurrentData(
                            postDelayMills,
                            getItem()?.companyId ?: return,
                            getItem()?.yid ?: return,
                            true
                        )
                    }
                }

                // When the other party leaves, the controls are reset at once. hangUpByOther then
                // exits the room and schedules a refetch, and drawing mode and the board are
                // switched off. mManager is not nulled here.
                override fun onRemoteUserLeaveRoom(userId: String?, reason: Int) {
                    super.onRemoteUserLeaveRoom(userId, reason)
                    TSDKToastUtils.show("\u7528\u6237\u5df2\u9000\u51fa\u8bed\u97f3\u8bb2\u89e3")
                    isRemoteEnterRoom = false
                    isEnterRoom = false
                    refreshStatusNew()
                    hangUpByOther()
                    setDrawingMode(false)
                    setDrawboardVisibility(View.GONE)
                }

                override fun onRecvCustomCmdMsg(
                    userId: String?,
                    cmdID: Int,
                    seq: Int,
                    message: String?
                ) {
                    super.onRecvCustomCmdMsg(userId, cmdID, seq, message)
                    Log.d(TAG, "onRecvCustomCmdMsg: " + message)
                    // Every incoming custom command is handed to the board as a string, whatever
                    // its cmdID.
                    mFlDrawBoard.drawingBoardView?.handlerMsg(message)
                }

                override fun onUserAudioAvailable(userId: String?, available: Boolean) {
                    super.onUserAudioAvailable(userId, available)
                    Log.d(
                        TAG,
                        "onUserAudioAvailable: userId:" + userId + " available:available"
                    )
                }
            })
            .enterRoom()
        mManager?.muteAudio(false)
        mManager?.muteRemoteAudio(false)
        mTvMute.isSelected = true
        mTvMute.text = if (mTvMute.isSelected) "\u9ea6\u514b\u98ce\u5df2\u5f00" else "\u9ea6\u514b\u98ce\u5df2\u5173"
        mTvSpeaker.isSelected = true
        mTvSpeaker.text = if (mTvSpeaker.isSelected) "\u626c\u58f0\u5668\u5df2\u5f00" else "\u626c\u58f0\u5668\u5df2\u5173"
    }

    /**
     * Posts action "1" to the customer notice path.
     */
    private fun hangUpByUser() {
        val action = "1"
        messageAction(action)
    }

    /**
     * Posts action "2" to the dsp notice path. enterRoomFailureByDesigner sends the same request.
     */
    private fun hangUpByDesigner() {
        val action = "2"
        messageAction(action, false)
    }

    /**
     * Posts action "4" to the customer notice path.
     */
    private fun enterRoomFailureByUser() {
        val action = "4"
        messageAction(action)
    }

    private fun enterRoomFailureByDesigner() {
        val action = "2"
        messageAction(action, false)
    }

    /**
     * Sends nothing without roomInfo or its roomId. A roomId that is not numeric throws when
     * parsed to Int. The response is parsed as TSchemeDetail, but only success or failure is
     * logged.
     */
    private fun messageAction(action: String, isFromCustomer: Boolean = true) {
        roomInfo ?: return
        roomInfo!!.roomId ?: return
        val paramMap = HashMap<String, Any>()
        paramMap.put("action", action)
        paramMap.put("roomId", (roomInfo?.roomId ?: "").toInt())
        TSDKHttpEngine.attach(this)
            .add(
                TCommonJavaC2PostRequest(
                    paramMap,
                    if (isFromCustomer) "tls/home/notice" else "tls/home/dspNotice",
                    TSchemeDetail::class.java
                ),
                object : ReqCallback<TSchemeDetail> {
                    override fun onSuccess(result: TSchemeDetail?) {
                        Log.d("messageAction", "success")
                    }

                    override fun onError(error: Error?) {
                        Log.d("messageAction", error?.errorMsg ?: "Nothing")
                    }
                }
            ).queue()
    }

    /**
     * While drawing, paging, both chat buttons, the avatar and the description are disabled.
     * Leaving drawing mode enables them again.
     */
    private fun setDrawingMode(isDrawing: Boolean) {
        this.isDrawing = isDrawing
        viewPager.canScroll = !isDrawing
        mBtnTalkOnline.isEnabled = !isDrawing
        mBtnTalkOffline.isEnabled = !isDrawing
        mIvAvatar.isEnabled = !isDrawing
        mTvDesc.isEnabled = !isDrawing

    }

    /**
     * Requests audio and storage permissions, with an explanation dialog shown before asking and a
     * settings dialog for permanent denials. Only when every permission is granted does the call
     * start. Role 0 gets a confirmation bottom sheet. Role 1 with an item joins the item's roomId,
     * parsed to Int, and skips the join when that id is empty.
     */
    private fun callNow() {
        TSDKPermission.init(this)
            .permissions(
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO
            )
            .onExplainRequestReason { scope, deniedList ->
                val message = "????????????????????????????????????????????????????????????????????????????????????"
                scope.showRequestReasonDialog(deniedList, message, "??????", "??????")
            }
            .onForwardToSettings { scope, deniedList ->
                val message = "?????????????????????????????????????????????????????????"
                scope.showForwardToSettingsDialog(deniedList, message, "??????", "??????")
            }
            .explainReasonBeforeRequest()
            .setNeedToForbidRequestIn48Hours(false)
            .request(object : RequestCallback {
                override fun onResult(
                    allGranted: Boolean, grantedList: List<String>,
                    deniedList: List<String>
                ) {
                    if (allGranted) {
                        if (currentRoleType == 0) {
                            mAlertDialog = TMUIBottomDialog.create(childFragmentManager)
                                .setLayoutRes(R.layout.dso_dialog_call_hint)
                                .setCancelOutside(true)
                                .setViewListener {
                                    it.findViewById<View>(R.id.btn_confirm_dialog_call_hint)
                                        .setOnClickListener {
                                            // With no mData or schemeId, the early return also
                                            // skips dismissing, so the sheet stays open.
                                            getRoomInfo(mData?.schemeId ?: return@setOnClickListener)
                                            mAlertDialog?.dismiss()
                                        }
                                    it.findViewById<View>(R.id.btn_cancel_dialog_call_hint)
                                        .setOnClickListener {
                                            mAlertDialog?.dismiss()
                                        }
                                    it.findViewById<View>(R.id.iv_close_dialog_call_hint)
                                        .setOnClickListener {
                                            mAlertDialog?.dismiss()
                                        }
                                }
                                .show()
                        } else if (currentRoleType == 1 && getItem() != null) {
                            if (!TextUtils.isEmpty(getItem()?.roomId)) {
                                getRoomInfo(getItem()?.roomId?.toInt() ?: return)
                            }

                        }

                    }
                }
            })
    }

    /**
     * Only role 0 reacts. It leaves the call UI, exits the room through hangUpByOther, and shows a
     * toast. No server notice is sent from here.
     */
    @Subscribe
    public fun onCenterEvent(bean: THangUpEvent) {
        if (currentRoleType == 0) {
            isEnterRoom = false
            refreshStatusNew()
            setDrawingMode(false)
            setDrawboardVisibility(View.GONE)
            hangUpByOther()
            TSDKToastUtils.show("\u8bbe\u8ba1\u5e08\u6682\u5fd9\uff0c\u8bf7\u7a0d\u540e\u518d\u53d1\u8d77\u8bed\u97f3\u8bb2\u89e3")
        }
    }

    /**
     * Hides the bubble and cover and sets the static flag, so no later refresh or instance shows
     * them again.
     */
    @Subscribe
    public fun hideBubble(bean: THideBubbleEvent) {
        mTvHint.visibility = View.GONE
        mCover.visibility = View.GONE
        DesignOnlineDetailActivity.sIsShowHintBubble = true
    }

    /**
     * Exits the room and schedules a refetch without posting a notice and without clearing
     * mManager. A null item or id skips the refetch.
     */
    private fun hangUpByOther() {
        mManager?.exitRoom()
        refreshCurrentData(
            postDelayMills,
            getItem()?.companyId ?: return,
            getItem()?.yid ?: return,
            true
        )
    }

    /**
     * Posts the item from getItem() with eventType 5 when visible and the current page is not
     * locked, and with eventType 4 otherwise. The item object is changed in place before posting.
     */
    private fun setControllerVisible(visible: Boolean) {
        Log.d("setControllerVisible", "visible==" + visible)
        if (visible && !isLock()) {
            EventBus.getDefault().post(getItem()?.apply { eventType = 5 })
        } else {
            EventBus.getDefault().post(getItem()?.apply { eventType = 4 })
        }
    }

    /**
     * Reports whether the current page is fake. It returns false before viewPager is bound or when
     * the index is past the page list.
     */
    fun isLock(): Boolean {
        if (::viewPager.isInitialized) {
            val index = viewPager.currentItem
            if (mFragments.size > index) {
                return mFragments[index].isFakePage()
            }
        }
        return false
    }

    /**
     * An entry is fake when it has no images or its first image has lockStatus 1. For example,
     * [lockStatus 0, lockStatus 1] counts as real, because only the first image is checked.
     */
    fun isFakePage(imageInfo: TSchemeDetail.ImageInfoBean): Boolean {
        return imageInfo.imgList == null || imageInfo.imgList.size <= 0 || imageInfo.imgList.get(0).lockStatus == 1
    }

    /**
     * Sends the role-1 show reports, using the current speaker and mic labels as values.
     */
    private fun businessShowEvent() {
        ReportTools.show.quitVoice(
            TCommonRepository.getInstance().getSPData(TCacheDataSource.TSharedPreType.ACCOUNT_ID)
        );
        ReportTools.show.openDrawing(
            TCommonRepository.getInstance().getSPData(TCacheDataSource.TSharedPreType.ACCOUNT_ID)
        );
        ReportTools.show.openDrawing(
            TCommonRepository.getInstance().getSPData(TCacheDataSource.TSharedPreType.ACCOUNT_ID)
        );
        ReportTools.show.clear(
            TCommonRepository.getInstance().getSPData(TCacheDataSource.TSharedPreType.ACCOUNT_ID)
        );
        ReportTools.show.speakerBtn(
            mTvSpeaker.text.toString(),
            TCommonRepository.getInstance().getSPData(TCacheDataSource.TSharedPreType.ACCOUNT_ID)
        )
        ReportTools.show.muteBtn(
            mTvMute.text.toString(),
            TCommonRepository.getInstance().getSPData(TCacheDataSource.TSharedPreType.ACCOUNT_ID)
        )
    }


    private fun setDrawboardVisibility(visible: Int) {
        // Both the frame and the inner board view get the same visibility, so neither stays
        // visible alone.
        mFlDrawBoard.visibility = visible
        mFlDrawBoard.drawingBoardView.visibility = visible
    }


    // Resets zoom on every page and disables zooming while a call is active
    private fun setImageCallingMode(isCalling: Boolean) {
        for (fragment in mFragments) {
            val img = fragment.getImageView()
            // Null image views are skipped. Each page returns to scale 1.0 before zoom is switched
            // on or off.
            img?.setScale(1.0f)
            img?.setZoomable(!isCalling)
        }
    }


}
