/*
 * Implements a search bar view that inflates one fixed layout and, based on a mode read from XML,
 * activates one of six ViewStub variants: an editable field, a static text, or a marquee, each
 * optionally paired with a location label. init reads and recycles the styled attributes, inflates
 * the layout, and sets up the variant for the chosen mode, which fills some of innerEditText,
 * innerTextView, innerMarqueeView and innerLocation. It then applies the search icon and wires the
 * delete button and the cancel view. The class is its own click, editor-action and text-watcher
 * listener, and forwards events to three optional listener fields. Public setters act on whichever
 * inner views exist, so a call meant for another mode does nothing.
 */
package com.obtenor.tmui.common.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.obtenor.tmui.common.R

/**
 * 搜索栏
 *
 *
 * 类说明：搜索框提示语的文字和颜色属性可自定义
 */
class TMUISearchBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr), View.OnClickListener, TextView.OnEditorActionListener, TextWatcher {

    /**
     * 嵌套内部输入框
     */
    var innerEditText: EditText? = null
        /**
         * Assigned only in modes 1 and 4 during init and null in every other mode, so callers must
         * null-check it.
         */
        private set
    private var searchIcon: Drawable? = null

    /**
     * Assigned in init from the inflated layout, and the configured background is applied to it
     * there.
     */
    lateinit var mSearchRl: RelativeLayout
    private var cancelView: View? = null
    /**
     * Found in init. afterTextChanged shows it when text appears and hides it when the text
     * becomes empty.
     */
    private var mBtnDelete: View? = null

    /**
     * 为 true 时始终不显示清空按钮
     */
    private var hideDeleteIconAlways = false
    /**
     * All three listeners are optional, and an event is simply dropped when its listener is unset.
     */
    var clearListener: SearchBarStringClearListener? = null
    var searchBarListener: SearchBarListener? = null
    var searchBarClickListener: SearchBarClickListener? = null
    /**
     * Size in pixels, assigned in init before the mode views are built. Text views apply it as
     * COMPLEX_UNIT_PX, while the marquee receives it truncated to Int.
     */
    private var searchBarTextSize = 0f
    /**
     * Overwritten in init by the attribute or the resource default. setText applies it to
     * innerTextView again.
     */
    private var searchBarTextColor = Color.parseColor("#1A1C1A")
    private var innerRootView: View? = null
    /**
     * Values 1 to 6 pick the variant, and the default is 1. Any other value matches no branch, so
     * no inner view is set up and all inner fields stay null.
     */
    private var searchMode = 1
    private lateinit var mContext: Context
    /**
     * init sets this container's top padding and zeroes its other three sides.
     */
    protected var mParent: ConstraintLayout? = null //模块的父容器

    /**
     * 嵌套另外的模块
     */
    var innerTextView: TextView? = null
    var innerMarqueeView: TMUIMarqueeView? = null
    var innerLocation: TextView? = null

    /**
     * Delegates with defStyleRes fixed at 0.
     */
    init {
        init(context, attrs, defStyleAttr, 0)
    }

    /**
     * Order matters here: the attributes are read before inflating, and the mode view is built
     * before setSearchIcon, because the icon targets the view that the mode created.
     */
    private fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        mContext = context
        val resources = context.resources
        // Every attribute read below has a fallback resource, so an attribute missing from XML
        // yields the library default.
        val typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.TMUISearchBar, defStyleAttr, defStyleRes)
        searchMode = typedArray.getInt(R.styleable.TMUISearchBar_tmui_search_bar_mode, 1)
        searchBarTextColor = typedArray.getColor(
            R.styleable.TMUISearchBar_tmui_text_color,
            resources.getColor(R.color.tmui_search_bar_text_color)
        )
        val searchBarTextHintColor = typedArray.getColor(
            R.styleable.TMUISearchBar_tmui_text_hint_color,
            resources.getColor(R.color.tmui_search_bar_text_hint_color)
        )
        val searchBarTextCancelColorStateList = typedArray.getColorStateList(R.styleable.TMUISearchBar_tmui_text_cancel_color)
            ?: resources.getColorStateList(R.color.tmui_search_bar_text_cancel_color)
        // getDimensionPixelSize returns whole pixels, which are converted to Float for the px-unit
        // setTextSize calls.
        searchBarTextSize =
            typedArray.getDimensionPixelSize(R.styleable.TMUISearchBar_tmui_text_text_size,context.resources.getDimensionPixelSize(R.dimen.tmui_searchbar_text_size) ).toFloat()
        searchIcon = typedArray.getDrawable(R.styleable.TMUISearchBar_tmui_search_icon)
            ?: ContextCompat.getDrawable(context, R.drawable.tmui_ic_search_bar_search)
        val searchBarTextHint = typedArray.getString(R.styleable.TMUISearchBar_tmui_text_hint)
            ?: resources.getString(R.string.tmui_search_bar_text_hint)
        val searchBarTextCancel = typedArray.getString(R.styleable.TMUISearchBar_tmui_text_cancel)
            ?: resources.getString(R.string.tmui_search_bar_cancel)
        val background = typedArray.getResourceId(R.styleable.TMUISearchBar_tmui_search_background,
            R.drawable.tmui_bg_search_bar)
        val imgCancelDrawable =
            typedArray.getResourceId(R.styleable.TMUISearchBar_tmui_img_cancel_res, R.drawable.tmui_ic_base_back_black)
        // Defaults to the left image button when the attribute is absent.
        val cancelPosition = typedArray.getInt(R.styleable.TMUISearchBar_tmui_cancel_position,
            CANCEL_POSITION_LEFT)
        val paddingTop = typedArray.getDimension(R.styleable.TMUISearchBar_tmui_search_padding_top,
            context.resources.getDimension(R.dimen.tmui_searchbar_padding_top))
        // All reads happen before this point. The TypedArray must not be used after it is
        // recycled.
        typedArray.recycle()
        // With attachToRoot true, the returned view is this FrameLayout itself, so later lookups
        // search its children.
        val rootView = LayoutInflater.from(mContext).inflate(R.layout.tmui_view_search_bar, this, true)
        mParent = rootView.findViewById(R.id.ll_search)
        mParent?.setPadding(0, paddingTop.toInt(), 0, 0)
        mSearchRl = rootView.findViewById(R.id.rl_search)
        mSearchRl.setBackgroundResource(background)
        // Kept so that setSearchIcon can locate iv_search_icon in the marquee modes.
        innerRootView = rootView
        // 1 输入框，2 文本，3 跑马灯，4~6 为对应的带定位样式
        when (searchMode) {
            1 -> initInnerEditText(
                rootView,
                searchBarTextColor,
                searchBarTextHint,
                searchBarTextHintColor
            )
            2 -> initTextView(rootView, searchBarTextHint, searchBarTextHintColor)
            3 -> initMarqueeView(rootView, searchBarTextHint, searchBarTextHintColor)
            4 -> initLocationView(
                rootView,
                searchBarTextColor,
                searchBarTextHint,
                searchBarTextHintColor
            )
            5 -> initLocationTextView(
                rootView,
                searchBarTextColor,
                searchBarTextHint,
                searchBarTextHintColor
            )
            6 -> initLocationMarqueeView(
                rootView,
                searchBarTextColor,
                searchBarTextHint,
                searchBarTextHintColor
            )
        }
        // Runs after the mode setup, so the icon lands on the view that the mode just created.
        if (searchIcon != null) {
            setSearchIcon(searchIcon!!)
        }
        mBtnDelete = rootView.findViewById(R.id.btn_delete)
        mBtnDelete?.setOnClickListener(this)
        // Configured last. Only the view it selects gets a click listener.
        initCancelView(rootView, cancelPosition, searchBarTextCancelColorStateList, searchBarTextCancel, imgCancelDrawable)
    }

    /**
     * Mode 6: a marquee plus a location label.
     */
    private fun initLocationMarqueeView(
        rootView: View,
        searchBarTextColor: Int,
        searchBarTextHint: String,
        searchBarTextHintColor: Int
    ) {
        val vsMarquee = rootView.findViewById<ViewStub>(R.id.vs_location_marquee)
        // Setting a ViewStub visible inflates its layout into the hierarchy, and only then can the
        // inner ids be found from rootView.
        vsMarquee.visibility = VISIBLE
        if (vsMarquee.visibility == VISIBLE) {
            innerMarqueeView = rootView.findViewById<TMUIMarqueeView>(R.id.search_bar_marquee)
                ?.apply {
                    setTextColor(searchBarTextHintColor)
                    setTextSize(searchBarTextSize.toInt())
                    // Item clicks are forwarded to the click listener with the item view and its
                    // index.
                    setItemOnClickListener { view, position ->
                        searchBarClickListener?.onMarqueeClick(view, position)
                    }
                    // Starts as a one-item list holding the hint. setMarqueeDataList, setHintText
                    // or setText replace it later.
                    setData(arrayListOf(searchBarTextHint))
                }
            innerLocation = rootView.findViewById<TextView>(R.id.search_bar_location)
                ?.apply {
                    setTextColor(searchBarTextColor)
                    // A fixed placeholder that callers can change through innerLocation.
                    setText("城市")
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, searchBarTextSize)
                    // Routed through onClick, which matches this id and calls onLocationClick.
                    setOnClickListener(this@TMUISearchBar)
                }

        }
    }

    /**
     * Mode 5: a static text plus a location label.
     */
    private fun initLocationTextView(
        rootView: View,
        searchBarTextColor: Int,
        searchBarTextHint: String,
        searchBarTextHintColor: Int
    ) {
        val vsText = rootView.findViewById<ViewStub>(R.id.vs_location_text)
        vsText.visibility = VISIBLE
        if (vsText.visibility == VISIBLE) {
            innerTextView = rootView.findViewById<TextView>(R.id.search_bar_text)
                ?.apply {
                    setTextColor(searchBarTextHintColor)
                    // Text and hint are set to the same string so that setHintText can tell the
                    // text is still showing the hint.
                    text = searchBarTextHint
                    hint = searchBarTextHint
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, searchBarTextSize)
                    // onClick has no case for this id, so a tap falls to the else branch and calls
                    // onSearchLayoutClick.
                    setOnClickListener(this@TMUISearchBar)
                }
            innerLocation = rootView.findViewById<TextView>(R.id.search_bar_location)
                ?.apply {
                    setTextColor(searchBarTextColor)
                    text = "城市"
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, searchBarTextSize)
                    setOnClickListener(this@TMUISearchBar)
                }

        }
    }

    /**
     * Mode 4: an editable field plus a location label. The field is configured the same way as in
     * mode 1.
     */
    private fun initLocationView(
        rootView: View,
        searchBarTextColor: Int,
        searchBarTextHint: String,
        searchBarTextHintColor: Int
    ) {
        val vsLocationEdit = rootView.findViewById<ViewStub>(R.id.vs_location_edit)
        vsLocationEdit.visibility = VISIBLE
        if (vsLocationEdit.visibility == VISIBLE) {
            innerLocation = rootView.findViewById<TextView>(R.id.search_bar_location)
                ?.apply {
                    setTextColor(searchBarTextColor)
                    text = "城市"
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, searchBarTextSize)
                    setOnClickListener(this@TMUISearchBar)
                }
            innerEditText = rootView.findViewById<EditText>(R.id.search_bar_edit_text)?.let {
                it.setTextColor(searchBarTextColor)
                it.hint = searchBarTextHint
                it.setTextSize(TypedValue.COMPLEX_UNIT_PX, searchBarTextSize)
                it.setHintTextColor(searchBarTextHintColor)
                // Registers the bar for IME actions and text changes. These drive onEditorAction
                // and afterTextChanged.
                it.setOnEditorActionListener(this)
                it.addTextChangedListener(this)
                it
            }
        }
    }

    /**
     * Mode 3: a marquee only.
     */
    private fun initMarqueeView(rootView: View, searchBarTextHint: String, searchBarTextHintColor: Int) {
        val vsMarquee = rootView.findViewById<ViewStub>(R.id.vs_marquee)
        vsMarquee.visibility = VISIBLE
        if (vsMarquee.visibility == VISIBLE) {
            innerMarqueeView = rootView.findViewById<TMUIMarqueeView>(R.id.search_bar_marquee)?.apply {
                setTextColor(searchBarTextHintColor)
                setTextSize(searchBarTextSize.toInt())
                setItemOnClickListener { view, position ->
                    searchBarClickListener?.onMarqueeClick(
                        view,
                        position
                    )
                }
                setData(arrayListOf(searchBarTextHint))
            }

        }
    }

    /**
     * Replaces the whole marquee list. It does nothing unless the mode is 3 or 6.
     */
    fun setMarqueeDataList(mutableList: MutableList<*>) {
        innerMarqueeView?.setData(mutableList)
    }

    /**
     * Mode 2: a static text that acts as a tappable search entry.
     */
    private fun initTextView(rootView: View, searchBarTextHint: String, searchBarTextHintColor: Int) {
        val vsText = rootView.findViewById<ViewStub>(R.id.vs_text)
        vsText.visibility = VISIBLE
        if (vsText.visibility == VISIBLE) {
            innerTextView = rootView.findViewById<TextView?>(R.id.search_bar_text)
                ?.apply {
                    setTextColor(searchBarTextHintColor)
                    text = searchBarTextHint
                    hint = searchBarTextHint
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, searchBarTextSize)
                    setOnClickListener(this@TMUISearchBar)
                }
        }
    }

    /**
     * The position selects which of the two cancel views in the layout is used.
     */
    private fun initCancelView(
        rootView: View,
        cancelPosition: Int,
        searchBarTextCancelColorStateList: ColorStateList?,
        searchBarTextCancel: String?,
        imgCancelDrawable: Int
    ) {
        when (cancelPosition) {
            CANCEL_POSITION_LEFT -> {
                // The cast requires this id to be an ImageView in the layout. ivBack returns the
                // same view.
                cancelView = rootView.findViewById(R.id.search_bar_btn_cancel_left)
                (cancelView as ImageView).setImageResource(imgCancelDrawable)
                cancelView?.visibility = VISIBLE
            }
            CANCEL_POSITION_RIGHT -> {
                cancelView = rootView.findViewById<TextView>(R.id.search_bar_btn_cancel_right).apply {
                    // Hides the left back button so that only the right text cancel shows.
                    rootView.findViewById<View>(R.id.search_bar_btn_cancel_left).visibility = GONE
                    setTextColor(searchBarTextCancelColorStateList)
                    text = searchBarTextCancel
                }
                cancelView?.visibility = VISIBLE
            }
            else -> cancelView?.visibility = GONE
        }
        // onClick treats both cancel ids the same way.
        cancelView?.setOnClickListener(this)
    }

    /**
     * Mode 1: an editable field only.
     */
    private fun initInnerEditText(
        rootView: View,
        searchBarTextColor: Int,
        searchBarTextHint: CharSequence,
        searchBarTextHintColor: Int
    ) {
        val vsEdit = rootView.findViewById<ViewStub>(R.id.vs_edit)
        vsEdit.visibility = VISIBLE
        if (vsEdit.visibility == VISIBLE) {
            innerEditText = rootView.findViewById<EditText>(R.id.search_bar_edit_text)?.apply {
                setTextColor(searchBarTextColor)
                setTextSize(TypedValue.COMPLEX_UNIT_PX, searchBarTextSize)
                hint = searchBarTextHint
                setHintTextColor(searchBarTextHintColor)
                setOnEditorActionListener(this@TMUISearchBar)
                addTextChangedListener(this@TMUISearchBar)
            }
        }
    }

    /**
     * Returns an empty string in the modes without an edit field (2, 3, 5 and 6).
     */
    fun getSearchKeyword(): String {
        return if (innerEditText != null && innerEditText?.text != null) {
            innerEditText?.text.toString()
        } else ""
    }

    fun setHistory(history: String?) {
        if (innerEditText != null) {
            // setText fires afterTextChanged, so a non-empty history calls onSearch(history,
            // false) and shows the delete button.
            innerEditText!!.setText(history)
            // Moves the cursor to the end of the restored text.
            innerEditText?.setSelection(innerEditText?.length() ?: 0)
        }
    }

    /**
     * In text modes the string goes into the hint, and into the text only while the text still
     * shows the previous hint, so text already set through setText keeps showing. In marquee
     * modes it replaces the whole list with one item.
     */
    fun setHintText(hintS: String) {
        innerEditText?.hint = hintS
        innerMarqueeView?.setData(arrayListOf(hintS))
        innerTextView?.apply {
            if (text.toString() == hint?.toString()) text = hintS
            hint = hintS
        }
    }


    /**
     * In the edit modes this triggers the text watcher, so listeners receive onSearch with
     * hide-keyboard false.
     */
    fun setText(text: String) {
        innerEditText?.setText(text)
        innerMarqueeView?.setData(arrayListOf(text))
        innerTextView?.apply {
            // Switches the text from the hint colour it was initialised with to the normal text
            // colour.
            setTextColor(searchBarTextColor)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, searchBarTextSize)
            setText(text)
        }
    }

    /**
     * Dispatches by view id. The else branch catches the mode 2 and 5 text view and any other view
     * that uses this listener.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_delete -> {
                if (innerEditText != null && !TextUtils.isEmpty(innerEditText?.text)) {
                    // Clearing the text fires afterTextChanged, which calls
                    // onSearchStringClear("", false) and hides the delete button.
                    innerEditText?.setText("")
                }
                // Called even when the field was already empty or absent.
                searchBarListener?.onClearInput()
                searchBarClickListener?.onDeleteCLick()
            }
            R.id.search_bar_btn_cancel_left, R.id.search_bar_btn_cancel_right -> {
                searchBarListener?.onCancel()
                searchBarClickListener?.onCancelClick()
            }
            R.id.search_bar_location -> {
                searchBarClickListener?.onLocationClick()
            }
            else -> {
                searchBarClickListener?.onSearchLayoutClick()
            }
        }
    }

    /**
     * Receives typing and IME search events as well as cancel and clear taps.
     */
    interface SearchBarListener {
        /**
         * 输入框 文本监听
         *
         * @param key               搜索关键字
         * @param shouldHideSoftInput 是否应收起软键盘
         */
        fun onSearch(key: String, shouldHideSoftInput: Boolean)

        /**
         * 点击取消按钮
         */
        fun onCancel()

        /**
         * 点击清空按钮
         */
        fun onClearInput()
    }

    /**
     * Notified when typing or clearing empties the field.
     */
    interface SearchBarStringClearListener {
        /**
         * 输入框关键字被清空
         * @param key             必为 ""
         * @param shouldHideSoftInput 是否应收起软键盘
         */
        fun onSearchStringClear(key: String, shouldHideSoftInput: Boolean)
    }

    /**
     * Example: typing "a" calls onSearch("a", false) and shows delete. Deleting it then calls
     * onSearchStringClear("", false) and hides delete.
     */
    override fun afterTextChanged(s: Editable) {
        val hasText = !TextUtils.isEmpty(s)
        if (hasText) {
            searchBarListener?.onSearch(s.toString(), false)
            if (s.isNotEmpty()) {
                showDeleteIcon()
            }
        } else if (s.isEmpty()) {
            clearListener?.onSearchStringClear("", false)
            hideDeleteIcon()
        }
    }

    /**
     * Required by TextWatcher. Only afterTextChanged does any work.
     */
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    /**
     * Respects the permanent hide flag, so this does nothing after hideDeleteIconAlways.
     */
    fun showDeleteIcon() {
        if (hideDeleteIconAlways) return
        mBtnDelete?.visibility = VISIBLE
    }

    /**
     * Leaves the flag untouched, so the next typed character shows the button again.
     */
    fun hideDeleteIcon() {
        mBtnDelete?.visibility = GONE
    }

    /**
     * No method clears the flag, so from here on the button stays hidden for the life of the view.
     */
    fun hideDeleteIconAlways() {
        hideDeleteIconAlways = true
        mBtnDelete?.visibility = GONE
    }

    /**
     * Hides whichever cancel view was chosen. Callers can reach it again through ivBack or
     * tvCancel.
     */
    fun hideCancelBtn() {
        cancelView?.visibility = GONE
    }

    /**
     * Non-null only when the cancel view is an image, which is the left position.
     */
    val ivBack: ImageView?
        get() = if (cancelView is ImageView) {
            cancelView as ImageView?
        } else null

    /**
     * Non-null only when the cancel view is a text, which is the right position.
     */
    val tvCancel: TextView?
        get() = if (cancelView is TextView) {
            cancelView as TextView?
        } else null

    /**
     * Picks the target from the mode fixed at construction. Views belonging to other modes are
     * null, so the icon goes only to the current variant.
     */
    fun setSearchIcon(drawable: Drawable) {
        when (searchMode) {
            1, 4 -> {
                // setCompoundDrawables draws using the drawable's own bounds, so they are set here
                // to its minimum size.
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                innerEditText?.setCompoundDrawables(drawable, null, null, null)
            }
            2, 5 -> {
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                innerTextView?.setCompoundDrawables(drawable, null, null, null)
            }
            3, 6 -> {
                // The marquee modes show the icon in a separate ImageView, which is looked up on
                // each call.
                val ivSearchIcon = innerRootView?.findViewById<ImageView>(R.id.iv_search_icon)
                ivSearchIcon?.setImageDrawable(drawable)
            }
        }
    }

    /**
     * Both the search and done keys count as a search. Returning true consumes the action, while
     * other actions return false to keep the default handling.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH ||
            actionId == EditorInfo.IME_ACTION_DONE) {
            // Passes true for hiding the soft keyboard, unlike the false sent on each typed
            // change.
            searchBarListener?.onSearch(innerEditText?.text?.toString() ?: "", true)
            return true
        }
        return false
    }

    /**
     * Values of the tmui_cancel_position attribute that initCancelView matches.
     */
    companion object {
        private const val CANCEL_POSITION_LEFT = 1
        private const val CANCEL_POSITION_RIGHT = 2
    }
}
