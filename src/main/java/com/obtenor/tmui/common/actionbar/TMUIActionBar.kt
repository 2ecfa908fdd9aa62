/*
 * Builds a configurable top bar view from XML attributes. The constructor reads colorStyle to pick
 * a black or white default resource map, inflates one of two layouts by centerCustomViewStyle, and
 * binds the back button and right image; in the simple layout it also binds the close button,
 * title, right text and second right image. Each bind method looks up its view, shows it only when
 * its show flag is true, and registers the bar as click listener. onClick sends back presses to
 * the activity or onBackClickListener, and turns every other click into an action code for
 * onActionBarClickListener.
 */
package com.obtenor.tmui.common.actionbar

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.obtenor.tmui.common.R
import kotlin.DeprecationLevel
import kotlin.ReplaceWith
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * The bar is itself the click listener of every child it binds, so one onClick dispatches by view
 * id.
 */
class TMUIActionBar : FrameLayout, View.OnClickListener {
    lateinit var ivBack: ImageView
        private set
    /**
     * Null until bindCloseView runs, and stays null if the inflated layout has no
     * action_bar_iv_close.
     */
    var ivClose: ImageView? = null
        private set
    var tvRight: TextView? = null
        private set
    /**
     * Assigned during construction by bindRightImg, so hideViewExceptBack and showAllView use it
     * without null checks.
     */
    lateinit var ivRight: ImageView
        private set
    var ivRightSecond: ImageView? = null
        private set

    var onBackClickListener: OnActionBarBackClickListener? = null
    var onActionBarClickListener: OnActionBarClickListener? = null

    var tvTitle: TextView? = null
        private set

    /**
     * Read only in the constructor; any value other than ACTIONBAR_STYLE_BLACK selects the white
     * resource map.
     */
    var actionbarStyle: Int = ACTIONBAR_STYLE_BLACK
        private set
    var centerCustomViewStyle: Int = ACTIONBAR_CENTER_CUSTOM_SIMPLE
        private set

    lateinit var clContentView: View
        private set
    var flCustom: FrameLayout? = null
        private set
    /**
     * Setting this rebinds the close view at once: true makes it visible and clickable, while
     * false leaves its current visibility unchanged.
     */
    var showLeftClose: Boolean = false
        set(value) {
            field = value
            bindCloseView()
        }
    /**
     * Like showLeftClose, assigning rebinds the view, so clContentView must already be inflated
     * before this is set.
     */
    var showRightImg: Boolean = false
        set(value) {
            field = value
            bindRightImg()
        }
    var showRightImgSecond: Boolean = false
        set(value) {
            field = value
            bindRightImgSecond()
        }
    var showRightTxt: Boolean = false
        set(value) {
            field = value
            bindRightTxt()
        }
    @Deprecated(message = "ui 让标题全部居左", level = DeprecationLevel.WARNING, replaceWith = ReplaceWith(""))
    var showTitleCenter: Boolean = false
        set(value) {
            field = value
            showTitleCenter(value)
        }

    @Suppress("MemberVisibilityCanBePrivate")
    var centerCustomBindAdapter: CenterCustomBindAdapter? = null
        set(value) {
            // The adapter is called at assignment time only when flCustom exists, which is only in
            // the custom head-view layout; in the simple layout it is just stored.
            value?.let { flCustom?.let { it1 -> it.onCenterCustomBind(context, it1) } }
            field = value
        }

    /**
     * Maps a styleable index to the drawable or color used when that attribute is absent from the
     * XML.
     */
    private var resMap = defaultResMap

    interface OnActionBarBackClickListener {
        fun onBackClick(v: View)
    }

    interface CenterCustomBindAdapter {
        fun onCenterCustomBind(context: Context, flCustom: FrameLayout)
    }

    interface OnActionBarClickListener {
        fun onActionBarClick(v: View, action: @Action Int)
    }

    /**
     * Source-only type annotation marking Int values that carry one of the ACTION_* codes; it adds
     * no runtime check.
     */
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.TYPE)
    annotation class Action;

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TMUIActionBar)
        actionbarStyle = typedArray.getInt(R.styleable.TMUIActionBar_colorStyle, ACTIONBAR_STYLE_BLACK)
        // Example: colorStyle 2 selects defaultResMapWhite, so without backImageResource the back
        // icon becomes tmui_ic_base_back_white.
        resMap = if (actionbarStyle != ACTIONBAR_STYLE_BLACK) defaultResMapWhite else defaultResMap

        centerCustomViewStyle = typedArray.getInt(R.styleable.TMUIActionBar_centerCustomViewStyle, ACTIONBAR_CENTER_CUSTOM_SIMPLE)
        // With attachToRoot true, inflate returns the root, so clContentView is this bar and later
        // findViewById calls search the inflated children.
        clContentView = if (centerCustomViewStyle == ACTIONBAR_CENTER_CUSTOM_SIMPLE) {
            LayoutInflater.from(context).inflate(R.layout.tmui_view_action_bar, this as ViewGroup, true)
        } else {
            LayoutInflater.from(context).inflate(R.layout.tmui_view_action_bar_custom, this as ViewGroup, true)
        }
        bindBackView(typedArray)
        // The setter first calls bindRightImg with no array, which only sets visibility and the
        // listener; the next call applies the image from the attributes.
        showRightImg = typedArray.getBoolean(R.styleable.TMUIActionBar_showRightImage, false)
        bindRightImg(typedArray)
        if (centerCustomViewStyle == ACTIONBAR_CENTER_CUSTOM_SIMPLE) {
            initSimpleCenterView(typedArray)
        } else {
            // In the custom layout, close, title and right text are never bound here, so tvTitle
            // stays null and setTitle has no effect.
            flCustom = clContentView.findViewById(R.id.action_bar_fl_custom)
        }
        // Every attribute read must happen before this, because later bind calls receive no
        // TypedArray.
        typedArray.recycle()
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)
    constructor(context: Context) : this(context, null, -1)

    private fun bindBackView(typedArray: TypedArray) {
        ivBack = clContentView.findViewById(R.id.action_bar_iv_back)
        ivBack.setOnClickListener(this)
        // Falls back to the style map's drawable when the attribute is missing; both maps hold
        // every key that is looked up with !!.
        @DrawableRes val resId = typedArray.getResourceId(R.styleable.TMUIActionBar_backImageResource, resMap[R.styleable.TMUIActionBar_backImageResource]!!)
        ivBack.setImageResource(resId)
    }

    private fun bindRightImg(typedArray: TypedArray? = null) {
        ivRight = clContentView.findViewById(R.id.action_bar_iv_right)
        if (showRightImg) {
            ivRight.visibility = View.VISIBLE
            // Calls from property setters pass no array, so the image keeps whatever was set
            // before and only visibility and the listener change.
            typedArray?.let {
                @DrawableRes val resId = it.getResourceId(R.styleable.TMUIActionBar_rightImageResource, resMap[R.styleable.TMUIActionBar_rightImageResource]!!)
                ivRight.setImageResource(resId)
            }
            ivRight.setOnClickListener(this)
        }
    }

    private fun bindTitle(typedArray: TypedArray) {
        tvTitle = clContentView.findViewById(R.id.action_bar_tv_left)
        tvTitle?.let {
            it.setOnClickListener(this)
            // The title color always comes from the style map's rightTextColor entry, not from an
            // attribute.
            it.setTextColor(ContextCompat.getColor(it.context, resMap[R.styleable.TMUIActionBar_rightTextColor]!!))
            it.text = typedArray.getString(R.styleable.TMUIActionBar_titleTxt) ?: ""
            showTitleCenter(typedArray.getBoolean(R.styleable.TMUIActionBar_showTitleInCenter, false))
        }
    }

    private fun bindRightImgSecond(typedArray: TypedArray? = null) {
        ivRightSecond = clContentView.findViewById(R.id.action_bar_iv_right_2)
        if (showRightImgSecond) {
            ivRightSecond?.let {
                it.visibility = View.VISIBLE
                typedArray?.let {
                    // Uses the attribute drawable if given, otherwise the collect icon of the
                    // current style.
                    ivRightSecond?.setImageResource(it.getResourceId(R.styleable.TMUIActionBar_rightImageResource2, resMap[R.styleable.TMUIActionBar_rightImageResource2]!!))
                }
                it.setOnClickListener(this)
            }
        }
    }

    private fun bindRightTxt(typedArray: TypedArray? = null) {
        tvRight = clContentView.findViewById(R.id.action_bar_tv_right)
        if (showRightTxt) {
            tvRight?.let {
                it.visibility = View.VISIBLE
                // An explicit rightTextColor attribute overrides the map default; a missing
                // rightTxt becomes an empty string.
                typedArray?.let { v ->
                    it.setTextColor(v.getColor(R.styleable.TMUIActionBar_rightTextColor, ContextCompat.getColor(it.context, resMap[R.styleable.TMUIActionBar_rightTextColor]!!)))
                    it.text = v.getString(R.styleable.TMUIActionBar_rightTxt) ?: ""
                }
                it.setOnClickListener(this)
            }
        }
    }

    /**
     * Same pattern as the other bind methods: lookup, then show, optional resource and listener
     * only when the flag is true.
     */
    private fun bindCloseView(typedArray: TypedArray? = null) {
        ivClose = clContentView.findViewById(R.id.action_bar_iv_close)
        if (showLeftClose) {
            ivClose?.let {
                it.visibility = View.VISIBLE
                typedArray?.let { v ->
                    it.setImageResource(v.getResourceId(R.styleable.TMUIActionBar_closeResource, resMap[R.styleable.TMUIActionBar_closeResource]!!))
                }
                it.setOnClickListener(this)
            }
        }
    }

    /**
     * Does nothing when tvTitle is null.
     */
    fun setTitle(title: String) {
        tvTitle?.text = title
    }

    private fun initSimpleCenterView(typedArray: TypedArray) {
        // The flags are set first so their setters make the views visible and clickable; the bind
        // calls below then apply the attribute images, text and colors.
        showLeftClose = typedArray.getBoolean(R.styleable.TMUIActionBar_showLeftClose, false)
        showRightTxt = typedArray.getBoolean(R.styleable.TMUIActionBar_showRightTxt, false)
        showRightImgSecond = typedArray.getBoolean(R.styleable.TMUIActionBar_showRightImage2, false)
        bindCloseView(typedArray)
        bindTitle(typedArray)
        bindRightTxt(typedArray)
        bindRightImgSecond(typedArray)
    }

    override fun onClick(v: View?) {
        v?.let {
            when (it.id) {
                R.id.action_bar_iv_back -> {
                    // Example: with no back listener and the close button hidden, the activity's
                    // back press runs. With the close button shown or a listener set, only the
                    // listener is called, so close shown with no listener does nothing.
                    if (onBackClickListener == null && !showLeftClose) {
                        (context as? AppCompatActivity)?.onBackPressed()
                    } else {
                        onBackClickListener?.onBackClick(it)
                    }
                }
                else -> {
                    // Clicks are dropped when no listener is set; any id not listed, such as the
                    // title, maps to ACTION_TITLE_TEXT.
                    onActionBarClickListener?.let { cb ->
                        val action = when (it.id) {
                            R.id.action_bar_iv_close -> ACTION_LEFT_CLOSE
                            R.id.action_bar_tv_right -> ACTION_RIGHT_TEXT
                            R.id.action_bar_iv_right -> ACTION_RIGHT_IMG
                            R.id.action_bar_iv_right_2 -> ACTION_RIGHT_IMG_SECOND
                            else -> ACTION_TITLE_TEXT
                        }
                        cb.onActionBarClick(it, action)
                    }
                }
            }
        }
    }

    /**
     * Only views whose show flag is true are hidden, so showAllView restores exactly the same set;
     * back, close and title are never touched.
     */
    fun hideViewExceptBack() {
        flCustom?.visibility = View.GONE
        if (showRightTxt) {
            tvRight?.visibility = View.GONE
        }
        if (showRightImg) {
            ivRight.visibility = View.GONE
        }
        if (showRightImgSecond) {
            ivRightSecond?.visibility = View.GONE
        }
    }

    /**
     * Mirror of hideViewExceptBack; views whose flag is false stay hidden.
     */
    fun showAllView() {
        flCustom?.visibility = View.VISIBLE
        if (showRightTxt) {
            tvRight?.visibility = View.VISIBLE
        }
        if (showRightImg) {
            ivRight.visibility = View.VISIBLE
        }
        if (showRightImgSecond) {
            ivRightSecond?.visibility = View.VISIBLE
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun showTitleCenter(showTitleCenter: Boolean) {
        // ui 让标题全部居左
    }

    companion object {
        /**
         * Compared against the colorStyle attribute value in the constructor.
         */
        const val ACTIONBAR_STYLE_BLACK = 0x01
        const val ACTIONBAR_STYLE_WHITE = 0x02

        /**
         * Chooses between the simple layout and the custom layout with flCustom.
         */
        const val ACTIONBAR_CENTER_CUSTOM_SIMPLE = 0x01
        const val ACTIONBAR_CENTER_CUSTOM_HEAD_VIEW = 0x02

        /**
         * Codes delivered as the action argument of onActionBarClick.
         */
        const val ACTION_RIGHT_IMG = 1
        const val ACTION_RIGHT_IMG_SECOND = 2
        const val ACTION_RIGHT_TEXT = 3
        const val ACTION_LEFT_CLOSE = 4
        const val ACTION_TITLE_TEXT = 5

        /**
         * Both maps share the same five keys, so the !! lookups succeed for either style.
         */
        private val defaultResMap = mapOf(
                R.styleable.TMUIActionBar_backImageResource to R.drawable.tmui_ic_base_back_black,
                R.styleable.TMUIActionBar_closeResource to R.drawable.tmui_ic_base_close_black,
                R.styleable.TMUIActionBar_rightTextColor to R.color.tmui_actionBar_title_color,
                R.styleable.TMUIActionBar_rightImageResource to R.drawable.tmui_ic_base_share_black,
                R.styleable.TMUIActionBar_rightImageResource2 to R.drawable.tmui_ic_base_collect_black
        )

        private val defaultResMapWhite = mapOf(
                R.styleable.TMUIActionBar_backImageResource to R.drawable.tmui_ic_base_back_white,
                R.styleable.TMUIActionBar_closeResource to R.drawable.tmui_ic_base_close_white,
                R.styleable.TMUIActionBar_rightTextColor to R.color.tmui_config_color_white,
                R.styleable.TMUIActionBar_rightImageResource to R.drawable.tmui_ic_base_share_white,
                R.styleable.TMUIActionBar_rightImageResource2 to R.drawable.tmui_ic_base_collect_white
        )
    }
}
