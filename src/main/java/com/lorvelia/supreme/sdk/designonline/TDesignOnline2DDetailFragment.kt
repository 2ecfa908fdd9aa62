/*
 * Shows either one design image or a locked panel in its place, depending on the first entry of
 * the image list passed in the arguments. onViewCreated picks the branch from that entry's
 * lockStatus. A locked entry gets role-specific text and an appointment button. Any other entry is
 * loaded through Glide, and the height it will take at full screen width is reported to
 * ImageLoadCallback along with the stored position. setImageLoadCallback must run before the load
 * finishes, or the height is never reported. isFakePage and getImageView let a host tell locked or
 * empty pages apart from real image pages.
 */
package com.lorvelia.supreme.sdk.designonline

import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.lorvelia.supreme.sdk.designonline.entity.TSchemeDetail
import com.lorvelia.supreme.sdk.designonline.photoview.PhotoView
import com.lorvelia.troute.aroute.TRoute

/**
 * 2D详情页
 */
internal open class TDesignOnline2DDetailFragment() : TDOSMUIFragment() {

    /**
     * The values go into arguments rather than fields, because the framework recreates fragments
     * through the no-argument constructor and only the arguments bundle survives that.
     */
    constructor(imageInfo: TSchemeDetail.ImageInfoBean, currentRoleType: Int) : this() {
        arguments = Bundle().apply {
            putSerializable("imageInfo", imageInfo)
            putInt("currentRoleType", currentRoleType)
        }
    }

    /**
     * Read from arguments on every access; requireArguments throws if the fragment was built with
     * the empty constructor and no bundle.
     */
    private val imageInfo get() = requireArguments().getSerializable("imageInfo") as TSchemeDetail.ImageInfoBean
    private val currentRoleType get() = requireArguments().getInt("currentRoleType") //角色参数 //0 - 买家 , 1 - 商家

    private lateinit var ivBg: PhotoView
    /**
     * Set together with position by setImageLoadCallback; while null, a finished load reports
     * nothing.
     */
    private var imageLoadCallback: ImageLoadCallback? = null
    override fun getContentLayoutId(): Int = R.layout.dso_fragment_design_online_2d_detail
    var position: Int? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val clLockContainer = view.findViewById<View>(R.id.cl_lock_container)
        ivBg = view.findViewById(R.id.iv_content)
        // Only the first image is used; a null or empty list leaves both containers at their
        // layout defaults and loads nothing.
        if (imageInfo.imgList?.isNotEmpty() == true) {
            imageInfo.imgList.get(index = 0).let {
                when (it.lockStatus) {
                    // lockStatus 1 is the same test isFakePage uses, so the click report inside
                    // this branch always passes true for the fake-page flag.
                    1 -> {
                        clLockContainer.visibility = View.VISIBLE
                        ivBg.visibility = View.GONE
                        // Role 0 gets the invitation to book a designer; every other role gets the
                        // locked-space notice.
                        findViewById<TextView>(R.id.tv_description_reserve_design).text =
                            if (currentRoleType == 0) "当前空间包含更多个性化的装修细节\n可免费预约设计师 上门量房 讲解方案" else "当前空间包已锁定\n业主需要您操作解锁后才可查看！"
                        findViewById<View>(R.id.tv_description_free).visibility =
                            if (currentRoleType == 0) {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }
                        // The button is hidden only for role 1, so a role outside 0 and 1 still
                        // sees it but its clicks are not reported.
                        findViewById<Button>(R.id.btn_reserve_design).let {
                            if (currentRoleType == 1) {
                                it.visibility = View.GONE
                            } else {
                                it.text = "约设计师上门讲解"
                                it.setOnClickListener { view ->
                                    if (currentRoleType == 0) {
                                        ReportTools.click.appointmentBtn(isFakePage(), false, javaClass.name)
                                    }
                                    // The referring widget id is passed under both a camel-case
                                    // and a snake-case key.
                                    TRoute.obtain(APPOINT_ROUTE)
                                        .withString("pageReferWidgetUid", "appointment_btn")
                                        .withString("page_refer_widget_uid","appointment_btn")
                                        .navigation()
                                }
                            }
                        }
                    }
                    else -> {
                            clLockContainer.visibility = View.GONE
                            ivBg.visibility = View.VISIBLE
                            // Loading into a custom target means the bitmap reaches the view only
                            // through the size check below, not automatically.
                            Glide.with(ivBg).asBitmap().load(it.imgUrl).into(
                                object : SimpleTarget<Bitmap>() {
                                    override fun onResourceReady(
                                        resource: Bitmap,
                                        transition: Transition<in Bitmap>?
                                    ) {
                                        Log.d(
                                            "2DDetailFragment",
                                            "onResourceReady() bbc>> with: getWidth = [${resource.width}], getHeight = [${resource.height}]"
                                        )
                                        // Width over height as a float, e.g. 1080×2160 gives 0.5;
                                        // on a 1080-pixel-wide screen, x below is then 1080 / 0.5
                                        // = 2160.
                                        val ratio =
                                            resource.width / (resource.height * 1.0000f)
                                        val displayMetrics = resources.displayMetrics
                                        val screenWidth = displayMetrics.widthPixels
                                        // With a zero height the ratio would be infinite; if any
                                        // size is zero, the bitmap is not shown and no size is
                                        // reported.
                                        if (screenWidth > 0 &&
                                            resource.width > 0 &&
                                            resource.height > 0
                                        ) {
                                            val x = screenWidth / ratio
                                            ivBg.setImageBitmap(resource)
                                            // The reported height is the image's height scaled to
                                            // fill the screen width, with the fraction dropped;
                                            // position falls back to 0 when unset.
                                            imageLoadCallback?.onSizeLoad(
                                                position ?: 0,
                                                x.toInt()
                                            )
                                        }
                                    }
                                }
                            )
                    }
                }
            }
        }
    }

    /**
     * Returns null for locked or empty pages, whose image view is hidden or never loaded.
     */
    fun getImageView(): PhotoView? {
        return if (isFakePage()) {
            null
        } else {
            ivBg
        }
    }

    /**
     * True when the image list is null or empty, or when its first image is locked.
     */
    fun isFakePage() = imageInfo.imgList?.isNotEmpty() != true || imageInfo.imgList.get(index = 0).lockStatus == 1

    fun setImageLoadCallback(position: Int, callback: ImageLoadCallback) {
        this.imageLoadCallback = callback
        this.position = position
    }

    interface ImageLoadCallback {
        fun onSizeLoad(position: Int, height: Int)
    }
}
