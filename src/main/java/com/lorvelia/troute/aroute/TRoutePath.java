/*
 * Declares the app's route path strings and a few integer codes as public static constants,
 * grouped into nested static final classes by feature area, so callers write for example
 * TRoutePath.Company.TCompanyDetailActivity_PATH. There is no logic here. Each String in the
 * nested classes is a compile-time constant, which Java copies into every class that reads it, so
 * a changed value only reaches callers that are recompiled. The two scheme prefixes at the top are
 * not final. FragmentBuilder builds its paths by concatenating TO8TO_BUILDER when FragmentBuilder
 * is first initialized. Some literals appear in more than one group, and editing one field leaves
 * its twin unchanged.
 */
package com.lorvelia.troute.aroute;

/**
 * 路由path
 */

public class TRoutePath {
    // builder协议
    public static String TO8TO_BUILDER = "to8to://tbtbuilder";
    // ug协议
    public static String TO8TO_TBTROUTER = "to8to://" + "tbtrouter";
    // 需要登录
    public static final int NEED_LOGIN = 10008;
    // 需要控制器
    public static final int NEED_CONTROL = 10009;
    // 需要IM参数
    public static final int NEED_IM_PARAMS = 10010;
    // 公司详情页未过滤
    public static final int NEED_COMPANY_DETAIL = 10011;

    /**
     * Paths for app-level screens, all under /app. Each value starts with a slash and has two or
     * three segments, for example '/app/main' and '/app/splash/index'. TPicCase3DActivity_Path is
     * '/app/choose/case'. That is a different string from HouseCase.CHOOSE_CASE_WEB_FRAGMENT
     * ('/choose/case/web'), so the two never match each other.
     */
    public static final class App {
        public static final String TLaunchActivity_Path = "/app/launch";
        public static final String TMainActivity_Path = "/app/main";
        public static final String TPicCase3DActivity_Path = "/app/choose/case";
        public static final String TSplashIndexActivity_Path = "/app/splash/index";
        public static final String TLearnDecorateActivity_Path = "/app/learn/decorate";
    }

    /**
     * Values in this group use many first segments: /login, /userCaptcha, /bind, /3dfullview,
     * /base, /common, /component and /web. The group name does not predict a value's prefix, so
     * look a path up by its field, not by the string it starts with.
     */
    public static final class Base {
        public static final String TBASE_LOGIN_WELCOME = "/login/welcome";
        // 图形验证码校验
        public static final String CAPTCHA_IMG_CHECK = "/userCaptcha/img/check";
        public static final String DialogLoginActivity_Path = "/login//dialogAct/";

        //base模块
        public static final String TBindNewPhoneActivity_Path = "/bind/bindPhone/";
        //base Safe 模块
        public static final String SafeLogin_Path = "/login/safelogin";

        //3D化模块
        public static final String TBASE_WEB_3DFULLVIEW = "/3dfullview/detail";

        //通用图文加载界面
        public static final String CommonTabActivity_Path = "/base/commonTab";
        /**
         * The common tab and slide screens share the /base/ prefix with the collect-detail web
         * path below, but each has its own last segment.
         */
        public static final String CommonSlideActivity_Path = "/base/commonSlide";
        public static final String FAN_POP_LIST = "/base/livePopList";
        public static final String CommonEmptyView_Path = "/common/emptyView";
        // 收藏详情
        public static final String TBASE_WEB_COLLECT_DETAIL = "/base/web/collect/detail";
        /**
         * TBASE_WEB_COMMON_WEBVIEW ('/common/webview') and ComponentWebViewActivityPath
         * ('/component/webview') are two separate strings. Neither is an alias of the other, so
         * code that compares against one will not match the other.
         */
        public static final String TBASE_WEB_COMMON_WEBVIEW = "/common/webview";
        public static final String ComponentWebViewActivityPath = "/component/webview";
        // 缓存测试
        public static final String BASE_WEB_CACHE_TEST_ENTRANCE = "/web/cacheTest";
    }

    public static final class Index {
        public static final String THomeBFragment_PATH = "/home/recommend";
        public static final String THomeBFragment2_PATH = "/home/recommendStyle";
        public static final String THomeBLiveWrapperFragment_PATH = "/home/live";
        public static final String TPublishEntryActivity_PATH = "/index/publish";
        /**
         * '/home/case/list' is distinct from HouseCase.HOUSE_CASE_LIST_FRAGMENT ('/case/list'),
         * even though both end in case/list.
         */
        public static final String CaseListPath = "/home/case/list";

        public static final String StoreGuideActivity_PATH = "/index/guide/store";
    }

    /**
     * Paths in this group split between /ucenter/home/... and /ucenter/user/.... For example, the
     * follow page activity is '/ucenter/home/follow' while its fragment TFollowFragment_Path is
     * '/ucenter/user/followFragment'. An activity and its fragment do not always share a prefix,
     * so check each field on its own.
     */
    public static final class Ucenter {
        public static final String TUcenterPublicActivity_Path = "/ucenter/public";
        public static final String TUcenterAccountAndSafeActivity_Path = "/ucenter/setting/accountSafe";
        public static final String TUcenterHomePageActivity_Path = "/ucenter/homePage";
        public static final String TPhoneConflict_Path = "/ucenter/phoneConflict";
        /**
         * Declared in Ucenter but uses the /brand prefix, not /ucenter.
         */
        public static final String TUcenterBrandProfileDetail = "/brand/detail";
        public static final String TUcenterLiveNoticeList = "/ucenter/user/liveNoticeList";

        public static final String TUcenterFollowPageActivity_Path = "/ucenter/home/follow";

        public static final String TUcenterFansPageActivity_Path = "/ucenter/home/fans";

        public static final String TUcenterMyFootprintPageActivity_Path = "/ucenter/user/footprint";

        public static final String TUcenterMyCollectionPageActivity_Path = "/ucenter/user/collection";

        public static final String TUcenterMyLikePageActivity_Path = "/ucenter/user/like";
        //新的个人首页页面
        public static final String THomePagePersonalActFragment_Path = "/ucenter/home/dynamic";// 动态
        public static final String THomePagePersonalVideoFragment_Path = "/ucenter/home/video";// 视频
        public static final String THomePagePersonalOwnerSaidFragment_Path = "/ucenter/home/said";// 业主说
        public static final String THomePagePersonalGoodsFragment_Path = "/ucenter/home/goods";// 好物
        public static final String THomePagePersonalArticleFragment_Path = "/ucenter/home/article";// 文章
        public static final String THomePagePersonalLiveFragment_Path = "/ucenter/home/live";// 直播
        public static final String TUcenterActYouZanMall_Path = "/ucenter/act/youzanmall";// 有赞商城

        public static final String TFollowFragment_Path = "/ucenter/user/followFragment";// 关注的人/店铺

        public static final String TFansFragment_Path = "/ucenter/home/fansFragment";// 粉丝

        public static final String TFeedBackActivity_Path = "/ucenter/setting/feedback";

        public static final String TFeedBackLocalWebActivity_Path = "/ucenter/setting/feedback/localweb";

        /**
         * Also under /ucenter/user/, next to the footprint and like fragment paths that follow.
         * Each one ends in a distinct 'Fragment' segment.
         */
        public static final String TFollowTopicFragment_path = "/ucenter/user/followTopicFragment";

        public static final String TMyFootPrintFlowCardFragment_Path = "/ucenter/user/footprintFragment";
        public static final String TMyLikeFlowCardFragment_Path = "/ucenter/user/likeFragment";
        // 图币中心
        public static final String TTubiCenterActivity_Path = "/ucenter/tubiCenter";
        // 任务中心
        public static final String TIntegralTaskCenterActivity_Path = "/ucenter/IntegralTask";

    }

    /**
     * The detail path uses '/livePreview' while the other three use '/live'.
     * Creator.CREATOR_LIVE_DATA_LIST ('/live/dataList') sits under /live too, although it is
     * declared in another class.
     */
    public static final class Live {
        //直播预告模块
        public static final String TCreateLiveNoticeActivity = "/live/createLiveNotice";
        //直播详情
        public static final String TLiveDetailActivity = "/livePreview/detail";
        //创建直播
        public static final String LiveTo8toCreateRoomActivity = "/live/createLiveRoom";
        //直播聚合入口中间页
        public static final String LiveMiddleActivity = "/live/middleActivity";
    }

    /**
     * Several video paths sit outside /video. The topic collection activity is under
     * /community/topic, its list fragment is under /topic, and the two home-tab fragments are
     * under /home. Group membership says nothing about the prefix.
     */
    public static final class Video {
        //视频模块
        public static final String TVideoPlayerActivity_Path = "/video/act";
        //专题视频合集
        public static final String TVideoTopicCollectionListActivity_Path = "/community/topic/videosSet";
        //话题视频合集
        public static final String TVideoTopicCollectionListFragment_Path = "/topic/videosSet/listFragment";
        //标签视频合集
        public static final String TVideoTagListActivity_Path = "/video/tag/videoSet";
        //标签视频合集
        public static final String TVideoTagListFragment_Path = "/video/tag/listFragment";

        //首页视频tab
        public static final String THomeVideoRecommendListFragment_Path = "/home/recommend/listFragment";
        //老首页视频tab
        public static final String THomeBVideoContainFragment_PathOld = "/home/video";
        //视频详情
        public static final String TVideoSlideDetailActivity_Path = "/video/slide";


    }

    /**
     * TPrettyDetailActivity_PATH is '/base/detail', a prefix otherwise used by the Base group. The
     * other three big-picture paths sit under /pic.
     */
    public static final class Pic {
        public static final String TPrettyDetailActivity_PATH = "/base/detail";
        public static final String TPicBigActivity_PATH = "/pic/big/act";
        public static final String TDeleteBigPicActivity_PATH = "/pic/big/del/act";
        public static final String TCommBigPicActivity_PATH = "/pic/comm/big/multi/act";
    }

    /**
     * Prefixes here include /prettypic, /pretty and /casePicDetail.
     * PRETTY_PIC_LIST_FRAGMENT_PLAN_B is '/pretty/list' plus '/planb', so a prefix match on
     * '/pretty/list' would catch both the plain list and the plan-B list.
     */
    public static final class PrettyPic {
        public static final String TPrettyPicActivity_PATH = "/prettypic/list/act";
        public static final String TImmersionPicActivity_PATH = "/prettypic/immersion/act";
        public static final String PRETTY_PIC_LIST_FRAGMENT = "/pretty/list";
        public static final String PRETTY_PIC_LIST_FRAGMENT_PLAN_B = "/pretty/list/planb";
        public static final String CASE_PRETTY_DETAIL_FRAGMENT = "/casePicDetail/fragment";
        // 图库详情页
        public static final String TImmersionPicInfoActivity_PATH = "/prettypic/info/act";
        // 浸入式
        public static final String TImmersionFragmentActivity_PATH = "/prettypic/immersion/fragment";
    }

    /**
     * Holds both String paths and int type codes. The two kinds are unrelated: the ints are not
     * indexes into the paths.
     */
    public static final class HouseCase {
        //房屋详情模块
        public static final String THouseCaseDetailActivity_Path = "/housecase/case/detail/act";
        //房屋列表模块，案例首页用到
        public static final String THouseCaseListActivity_Path = "/housecase/list/act";

        /**
         * Both list variants extend '/case/list': '/case/list/A' and '/case/list/mainTab'. A test
         * for startsWith('/case/list') matches all three list constants.
         */
        public static final String HOUSE_CASE_LIST_FRAGMENT = "/case/list";
        public static final String HOUSE_CASE_LIST_FRAGMENT_A = "/case/list/A";
        public static final String HOUSE_CASE_MAIN_LIST_FRAGMENT = "/case/list/mainTab";
        /**
         * Page A and page B differ only in their last segment ('pageA' vs 'pageB') under
         * '/casePic/prettyPic/'.
         */
        public static final String HOUSE_CASE_PRETTY_PAGE_A = "/casePic/prettyPic/pageA";
        public static final String HOUSE_CASE_PRETTY_PAGE_B = "/casePic/prettyPic/pageB";

        public static final String HOUSE_CASE_3D_DESIGN_HOMEPAGE="/case/3ddesign/homePage";

        public static final String CHOOSE_CASE_WEB_FRAGMENT = "/choose/case/web";

        /**
         * The five type codes are the distinct ints 1 to 5, but they are declared out of numeric
         * order: TYPE_COMPANY 2, TYPE_3D 3, TYPE_DESIGNER 4, TYPE_DESIGNER_SHEJIBEN 1,
         * TYPE_DESIGNER_TO8TO 5. As static final int constants they are inlined wherever they are
         * read, so renumbering one needs every reader rebuilt.
         */
        public static final int TYPE_COMPANY = 2; // 公司
        public static final int TYPE_3D = 3;
        public static final int TYPE_DESIGNER = 4;
        public static final int TYPE_DESIGNER_SHEJIBEN = 1; // 设计本
        public static final int TYPE_DESIGNER_TO8TO = 5; // 图库
    }

    /**
     * The old and new strategy detail screens have unrelated paths ('/strategy/detail' vs
     * '/newdecorationraiders/detail'). Moving a caller from one to the other means swapping the
     * constant it uses; no version segment can simply be edited.
     */
    public static final class Strategy {
        //攻略列表
        public static final String TStrategyActivity_PATH = "/strategy/activity";
        //攻略列表-逛逛
        public static final String TStrategyDoubleListActivity_PATH = "/decorationraiders/list";
        //攻略详情，老版本
        public static final String TStrategyWebDetailActivity_PATH = "/strategy/detail";
        //攻略详情，新版本
        public static final String TStrategyDetailActivity_PATH = "/newdecorationraiders/detail";

        //装修攻略专题详情
        public static final String TUGCArticleActivity_PATH = "/ugc/articleDetail";
        //新版攻略专题详情
        public static final String TNewArticleActivity_PATH = "/ugc/newArticleDetail";

        //装修攻略详情
        public static final String TDecorateDetailActivity_PATH = "/decorate/detail/act";

        //图贴
        public static final String TPrettyUgcDetailActivity_PATH = "/ugc/pic/detail/act";
    }

    /**
     * All three paths share '/ugc/pic/' with Strategy.TPrettyUgcDetailActivity_PATH
     * ('/ugc/pic/detail/act'), so that prefix is not owned by this group alone.
     */
    public static final class UgcPic {
        //发布透明图
        public static final String TPublishTransparentActivity_Path = "/ugc/pic/edit/transparent";
        //我的发布透明图列表
        public static final String TUgcPicShowImageListActivity_Path = "/ugc/pic/mypiclist";
        //单张透明图列表
        public static final String TUgcPicShowImageListFragment_Path = "/ugc/pic/fragment_list";
    }


    /**
     * Most values start with /company. The exceptions are the QC report list ('/qc/list'), the
     * find-company route ('/find/company/route'), the site comment and dynamic lists ('/site/...')
     * and the decoration service entries ('/decoration/service/...').
     */
    public static final class Company {
        // 公司详情页
        public static final String TCompanyDetailActivity_PATH = "/company/detail/act";
        // 公司详情
        public static final String TCompanyDetailFragment_PATH = "/company/detail/fragment";
        // 立即预约
        public static final String TCompanyAppointActivity_PATH = "/company/appoint";
        // 预约列表
        public static final String TCompanyPlanListActivity_PATH = "/company/plan/list/act";
        // 查看公司配图
        public static final String TCompanyVideoImgListActivity_PATH = "/company/videoAndImage/company/TCompanyVideoImageListActivity";
        // 找公司路由
        public static final String TFindCompanyRouteActivity_PATH = "/find/company/route";
        // 选择设计师
        public static final String TCompanyDesignerInfoActivity_PATH = "/company/designer/info";
        // 图库装修服务详情第一个Fragment
        public static final String TCompanyDesignerDetailActivity_PATH = "/company/designer/detail";
        // 图库装修服务详情第二个Fragment
        public static final String TCompanyDesignerDetailProposal_PATH = "/company/designer/proposal";
        // 公司资质
        public static final String TCompanyQualificationActivity_PATH = "/company/detail/companyQualification";
        // 质检报告列表
        public static final String TCompanyReportListActivity_Path = "/qc/list";
        // 公司选中了我
        public static final String TLiveAppointListActivity_Path = "/company/appoint/list";
        // 公司未过滤
        public static final String TCompanyNoFilterActivity = "/company/nofilter";

        // 工地
        public static final String TSiteDetailActivity_Path = "/company/site/detail";
        /**
         * These fragment paths use '/site/...', not the '/company/site' prefix of
         * TSiteDetailActivity_Path. Comment and dynamic lists differ only in their middle segment.
         */
        public static final String TSiteCommentListFragment_Path = "/site/comment/list";
        public static final String TSiteDynamicListFragment_Path = "/site/dynamic/list";


        // 新版装修服务tab及页面
        public static final String TDecorationServiceListActivity = "/decoration/service/activity";
        /**
         * Shares '/decoration/service/' with the activity path above; the two differ in their last
         * segment, 'activity' vs 'list'.
         */
        public static final String TDecorationServiceListFragment = "/decoration/service/list";
    }

    /**
     * The big and normal subject detail paths differ only by the inserted 'big' segment:
     * '/subject/big/detail/act' vs '/subject/detail/act'.
     */
    public static final class Subject {
        //专题
        public static final String TBigSubjectDetailActivity_Path = "/subject/big/detail/act";
        public static final String TSubjectDetailActivity_Path = "/subject/detail/act";
    }

    /**
     * Both paths use the /shejiben prefix. Designer.DESIGNER_PAGE_LIST ('/tbt/designer/list') is a
     * separate designer list path.
     */
    public static final class Shejiben {
        public static final String TDesignerDetailActivity_PATH = "/shejiben/detail";
        public static final String TDesignerActivity_Path = "/shejiben/designer/list";
    }

    /**
     * Input and result screens share '/search/' and differ only in their last segment.
     */
    public static final class Search {
        public static final String TSEARCH_INPUT_PATH = "/search/mainsearch";
        public static final String TSEARCH_RESULT_PATH = "/search/result";
    }

    public static final class Guide {
        public static final String TGuidanceActivity_PATH = "/guide/main";
    }

    /**
     * The home and settings-center paths share '/own/setting/'. TOwnDecorInfoOutCastActivity_PATH
     * uses '/own/choose/' instead.
     */
    public static final class Own {
        //个人房屋
        public static final String TOwnHomeActivity_PATH = "/own/setting/home/act";
        public static final String TOwnDecorInfoOutCastActivity_PATH = "/own/choose/decor/info";

        public static final String TSettingActivity_PATH = "/own/setting/center/act";
    }

    public static final class Tally {
        public static final String TallyActivity_Path = "/tally/activity";
    }

    /**
     * TMSG_LIST ('/message/list') and Message.TMsgDiaryActivity_PATH ('/message/msg/diary/act')
     * both use /message, although they are declared in separate classes.
     */
    public static final class Msg {
        //新IM消息列表
        public static final String TMSG_LIST = "/message/list";
    }

    /**
     * Includes the nested class CustomHouse, so its path is reached as
     * TRoutePath.Money.CustomHouse.TCustomHouseActivity_Path. All paths in this group, nested ones
     * included, start with /money.
     */
    public static final class Money {
        public static final String TPaySuccessActivity_Path = "/money/paySuccess";
        public static final String TMoneyActivity_Path = "/money/detail";
        public static final String TAuthenticationActivity_Path = "/money/paw/chcke";
        public static final String TExpertActivity_Path = "/money/expert";
        public static final String TMoneyVerifyPhoneActivity_Path = "/money/paw/set";
        //支付收银台
        public static final String TMoneyShouYinTaiActivity_Path = "/money/shouyintai";

        /**
         * The counter pay path ('/money/counterPay') is a separate string from the cashier path
         * '/money/shouyintai' declared above it.
         */
        public static final String TMoneyShouYinTaiNewActivity_Path = "/money/counterPay";
        public static final String TTMoneyOrderDetailActivity_Path = "/money/order/detail";
        //订单列表
        public static final String TRefundOrderListActivity_PATH = "/money/refund/orderlist";
        //退款申请页
        public static final String TRefundDetailActivity_Path = "/money/deposit/refund";
        //定金管理
        public static final String TDepositManagerActivity_PATH = "/money/refund/depositManagerActivity";
        //管理已添加银行卡
        public static final String TBankCardListActivity_PATH = "/money/bank/list";

        /**
         * Nested one level deeper than the other groups, so callers need both enclosing class
         * names to reach the path.
         */
        public static final class CustomHouse {
            public static final String TCustomHouseActivity_Path = "/money/customhouse/activity";
        }
    }

    /**
     * ENTRANCE_LIVE_DEVICE has the same literal as NewHome.TLiveDeviceAc_Path, and
     * ENTRANCE_CREATOR_CENTER the same as Creator.CREATOR_CENTER. Java interns equal constant
     * strings, so each pair is one String object and compares equal even with ==. Editing one
     * field does not change its twin.
     */
    public static final class Entrance {
        // 设备管理
        public static final String ENTRANCE_LIVE_DEVICE = "/myhome/liveDevice";
        // 量房
        public static final String ENTRANCE_MEASURE_REPORT = "/myhome/measurereport";
        // 创作者
        public static final String ENTRANCE_CREATOR_CENTER = "/creator/center";
    }

    /**
     * Every path in this group starts with /locale. The detail and big-picture activities end in
     * '/act'; most diary entries sit under '/locale/diary/'.
     */
    public static final class Locale {
        public static final String TLocaleDetailActivity_PATH = "/locale/detail/act";
        public static final String TLocaleBigPicActivity_PATH = "/locale/pic/act";
        public static final String TEditLocaleInfoActivity_Path = "/locale/edit/info";//编辑圈信息
        public static final String TWriteDiaryActivity2_Path = "/locale/diary/write";
        public static final String TDiaryDispatch_Path = "/locale/diary/dispatch";//日记分发
        public static final String TDiaryListFragment_Path = "/locale/diary/list";
        public static final String TCreateDiaryBookActivity_Path = "/locale/diary/book/edit"; //创建日记本
        public static final String TDiaryBookListFragment_Path = "/locale/diary/book/listfragment";
        public static final String TSearchCommunityNearActivity_Path = "/locale/live/search/community";
        public static final String TLiveSelectNearActivity_Path = "/locale/live/select";
        public static final String TDiaryWatchedAll_Path = "/locale/diary/watchedAll";
        public static final String TDiaryRecommendHot_Path = "/locale/diary/recommendHot";//推荐、热门

        /**
         * '/locale/diaryDetail' is one segment, unlike the fragment paths
         * '/locale/fragment/diaryDetail' and '/locale/fragment2/diaryDetail'. All three are
         * distinct strings.
         */
        public static final String DiaryDetailActivity_Path = "/locale/diaryDetail";
        public static final String DiaryPicActivity_Path = "/locale/diary/pic";
        public static final String DiaryChannelActivity_Path = "/locale/diary/diaryChannel"; //新频道(热门话题/本地)
        public static final String DiaryChannelListFragment_Path = "/locale/diary/channelListFragment";//新频道 (热门话题/本地)

        public static final String DiaryPicFragment_Path = "/locale/diary/picFragment"; //详情底部，看图时的图片列表


        /**
         * The four fragment paths sit under '/locale/fragment/', except DiaryDetailFragment2_Path,
         * which uses '/locale/fragment2/' with the same last segment 'diaryDetail'.
         */
        public static final String DiaryMenuFragment_Path = "/locale/fragment/diaryMenu";
        public static final String DiaryDetailFragment_Path = "/locale/fragment/diaryDetail";
        public static final String DiaryDetailFragment2_Path = "/locale/fragment2/diaryDetail";
        public static final String DiaryInspectionFragment_Path = "/locale/fragment/diaryInspection";

        /**
         * Each Tab variant is its base path with '/tab' appended. For example,
         * '/locale/diary/subjectList' becomes '/locale/diary/subjectList/tab'. A startsWith test
         * on the base path also matches its tab variant.
         */
        public static final String TDiaryFeedSingle_Path = "/locale/diary/subjectList";
        public static final String TDiaryFeedSingleTab_Path = "/locale/diary/subjectList/tab";
        public static final String TDiaryFeedDouble_Path = "/locale/diary/subjectFlow";
        public static final String TDiaryFeedDoubleTab_Path = "/locale/diary/subjectFlow/tab";
        /**
         * The plan-a variant appends '/plana' to the company diary list path, so the two share a
         * prefix.
         */
        public static final String TDiaryListForCompanyActivity_Path = "/locale/diary/company/list";
        public static final String TDiaryListForCompanyActivity_plan_a_Path = "/locale/diary/company/list/plana";

    }

    /**
     * All but one of these 13 paths start with /project. TFindProjectActivity_PATH is
     * '/myhome/project/retrieve'.
     */
    public static final class ProjectManager {
        public static final String TAgreeRemitActivity_PATH = "/project/agree/remit";
        public static final String TCheckChangeNumberActivity_PATH = "/project/change/number";
        public static final String TDecorateRequireActivity_PATH = "/project/decorate/act";
        public static final String TDecorateLiveActivity_PATH = "/project/detail/live";
        public static final String TDisagreeRemitActivity_PATH = "/project/disagree/remit";
        public static final String TFindProjectActivity_PATH = "/myhome/project/retrieve";
        public static final String TForeManDisAgreeRemitActivity_PATH = "/project/foreman/disagree";
        public static final String TForeManReturnMoneyActivity_PATH = "/project/foreman/return";
        public static final String TNoProjectActivity_Path = "/project/no";
        public static final String TProjectDetailInfoActivity_PATH = "/project/detail/info";
        public static final String TProjectListActivity_Path = "/project/list";
        public static final String TQualityRecordActivity_Path = "/project/quality/record";
        public static final String TVerifyRemitActivity_PATH = "/project/verify/remit";
    }

    /**
     * Uses several prefixes: /newhome, /myhome, /myHouse and /newbind. TMyHomeAc_Path
     * ('/myhome/main') and TMyHouse_Path ('/myHouse/main') differ in their first segment,
     * including its letter case, so String.equals treats them as unrelated paths.
     */
    public static final class NewHome {
        //新装修公司页
        public static final String TNewHomeFragment_Path = "/newhome/fragment";
        //新装修质检报告页面
        public static final String TQualityRecordNewActivity_Path = "/newhome/qualityrecord";
        //NewBindPhoneActivity
        public static final String TNewBindPhoneActivity_Path = "/newbind/NewBindPhoneActivity";
        //核对施工合同
        public static final String TNewHomeContractDialogActivity_Path = "/newhome/newHomeContractDialogActivity";
        //质检项
        public static final String TNewHomeQualityCheckActivity_Path = "/newhome/newHomeQualityCheckActivity";
        //申请预算
        public static final String TApplyOnline4PaymentActivity_Path = "/newhome/applyOnline4PaymentActivity";
        //装修通知商家更改竣工时间
        public static final String TConfirmCompletionDateActivity_Path = "/newhome/confirmCompletionDateActivity";
        /**
         * The supervisor comment path sits under '/myhome/comment/', like
         * TCommentListActivity_Path and TCommentActivity_Path below, even though nearby entries
         * use /newhome.
         */
        public static final String TQualityCommentActivity_Path = "/myhome/comment/supervisor";//监理评价
        public static final String TSiteDetailV2Activity_Path = "/newhome/siteDetailV2Activity";//工地
        public static final String TContractVideoActivity_Path = "/newhome/contractVideo";
        public static final String TBacklogActivity_Path = "/newhome/back/ac";
        public static final String TNewHomeAc_Path = "/newhome/ac";

        public static final String TMyHomeAc_Path = "/myhome/main";
        public static final String TMyHouse_Path = "/myHouse/main";

        public static final String TCompactActivity_Path = "/myhome/contract/list";

        public static final String TCommentListActivity_Path="/myhome/comment/commentList";
        /**
         * Same literal as Entrance.ENTRANCE_LIVE_DEVICE ('/myhome/liveDevice'), so the two fields
         * hold one interned String.
         */
        public static final String TLiveDeviceAc_Path = "/myhome/liveDevice";
        public static final String TSwitchConstructionActivity_Path = "/myhome/project/switch";
        public static final String TCommentActivity_Path = "/myhome/comment/addComment";

        /**
         * These four paths all start with /newhome, but their last segments mix class-style names
         * with short words such as 'nobarweb'.
         */
        public static final String CompactDetailActivity_Path = "/newhome/CompactDetailActivity";
        public static final String TCommonListPageActivity_Path = "/newhome/commonListPageActivity";
        public static final String ReactNativeWebActivity_Path = "/newhome/nobarweb";
        public static final String TAutoTitleWebActivity_Path = "/newhome/autoTitleWebActivity";
        //合同详情
        public static final String TContractDetailActivity_Path = "/myhome/contract/contractDetail";

    }

    /**
     * Its single path shares the /message prefix with Msg.TMSG_LIST.
     */
    public static final class Message {
        public static final String TMsgDiaryActivity_PATH = "/message/msg/diary/act";
    }

    /**
     * Most paths start with /ask, and the activity ones end in '/act' or a descriptive last
     * segment. The diagnosis entries form a sub-prefix, '/ask/diagnosis/'.
     */
    public static final class Ask {
        public static final String TPhotoPreviewProxyActivity_Path = "/ask/photo/preview";
        public static final String TAskDetailActivity_Path = "/ask/detail/act";
        public static final String TIssueActivity_Path = "/ask/issue/act";
        public static final String TAskMainActivity_Path = "/ask/main/act";
        //问答答主
        public static final String TAskUcenterAnswerFragment_Path = "/ask/ucenter/fragment";

        public static final String TNewAskListFragment_Path = "/ask/asklist/fragment";
        public static final String TMainAskFragment_Path = "/ask/mainask/fragment";

        public static final String TARouterBaseUiActivity_Path = "/ask/bridge/activity"; //用作跳转bridge 消息

        // 消息列表
        public static final String TAskMessagePageListFragment_Path = "/ask/message/fragment";
        // 问答webview页面
        public static final String TAskWebDetailActivity_Path = "/ask/web/detail";

        /**
         * The list, await list, info and expert-rank paths all share '/ask/diagnosis/'.
         * HouseDiagnose.THouseDiagnosePublishActivity uses the same prefix.
         */
        public static final String TAskHouseDiagnosisList_Path = "/ask/diagnosis/diagnosisList";
        public static final String TAskHouseDiagnosisReady_Path = "/ask/diagnosis/awaitList";

        public static final String TAskHouseDiagnosisDetail_Path = "/ask/diagnosis/diagnosisInfo";
        public static final String TAskHouseDiagnosisExpertRank_Path = "/ask/diagnosis/expertRank";
    }

    /**
     * Declared on its own, but its path '/ask/diagnosis/houseplan' falls under the Ask group's
     * diagnosis prefix.
     */
    public static final class HouseDiagnose {
        public static final String THouseDiagnosePublishActivity = "/ask/diagnosis/houseplan";
    }

    /**
     * CREATOR_CENTER has the same literal as Entrance.ENTRANCE_CREATOR_CENTER.
     * CREATOR_LIVE_DATA_LIST sits under /live, not /creator.
     */
    public static final class Creator {
        public static final String CREATOR_CENTER = "/creator/center";

        public static final String CREATOR_INSTITUTE = "/creator/institute";
        public static final String CREATOR_LIVE_DATA_LIST = "/live/dataList";
    }

    // 设计师
    public static final class Designer {
        /**
         * The two fragment list paths share '/designer/fragment/' and differ only in 'list' vs
         * 'pureList'.
         */
        public static final String DESIGNER_FRAGMENT_LIST = "/designer/fragment/list";
        public static final String DESIGNER_FRAGMENT_PURE_LIST = "/designer/fragment/pureList";
        public static final String DESIGNER_CASE_LIST = "/designer/case/list";
        public static final String DESIGNER_SERVICE_INFO = "/designer/service/check";
        public static final String DESIGNER_SERVICE_INFO_EDIT = "/designer/service/edit";//编辑服务信息
        public static final String DESIGNER_COLLECTION_LIST = "/designer/collection/list";//收藏的设计师

        // 搜索页
        public static final String DESIGNER_PAGE_LIST = "/tbt/designer/list";

    }

    //im模块
    public static final class IM {
        /**
         * The message-center path uses /tim, like IMTransferActivity, while
         * PATH_GROUP_SHOW_PROVIDER uses '/route/group/...'.
         */
        public static final String PATH_MSG_CENTER_ACTIVITY = "/tim/TMsgCenterActivity";
        public static final String PATH_GROUP_SHOW_PROVIDER = "/route/group/show/provider";
        // 新IM聊天页
        public static final String IMTransferActivity = "/tim/newtransfer";
    }

    public static final class FragmentBuilder {
        public static final String BUILDER_THomeBFragment_PATH = TO8TO_BUILDER + "/home/recommend";
        public static final String BUILDER_THomeBFragment2_PATH = TO8TO_BUILDER + "/home/recommendStyle";
        public static final String BUILDER_THomeBLiveWrapperFragment_PATH = TO8TO_BUILDER + "/home/live";
        public static final String BUILDER_LocalTabFragment_PATH = TO8TO_BUILDER + "/home/localTab";
        //社区tab，包含社区及打卡页面
        public static final String BUILDER_HomeFollowingFeedFragment_Path =
                TO8TO_BUILDER + "/community/homeFollowingFeed";
        /**
         * Built the same way as the home entries. Its suffix, '/community/topic/communityTopic',
         * shares '/community/topic' with Video.TVideoTopicCollectionListActivity_Path.
         */
        public static final String BUILDER_CommunityTopicFragment_Path =
                TO8TO_BUILDER + "/community/topic/communityTopic";


    }

    /**
     * Nearly all values start with '/material/'. The three rank paths share '/material/rank/' and
     * differ only in 'all', 'model' and 'hot'. The new-index, quality-goods and communication
     * paths all build on '/material/home'.
     */
    public static final class Material {
        //海选品牌
        public static final String MATERIAL_BRAND_NOCERTIFICATION = "/material/brand/nocertification";
        //新建材列表
        public static final String MATERIAL_NEW_INDEX = "/material/home";
        //建材首页
        public static final String MATERIAL_INDEX = "/material/index";
        //大品牌详情
        public static final String MATERIAL_BIG_BRAND_ONLINE_DETAIL = "/material/brand/bigBrandOnlineDetail";
        // 建材分类查看更多
        public static final String MATERIAL_CATEGORY_DETAIL = "/material/mainCategoryDetail";
        //建材主列表 v2
        public static final String MATERIAL_NEW_INDEX_V2 = "/material/home/tab";
        //建材实景图
        public static final String MATERIAL_PIC = "/material/shoot/detail";
        //建材实景图色彩
        public static final String MATERIAL_SHOOT_COLOR = "/material/shoot/color";
        //建材实景图拍摄
        public static final String MATERIAL_SHOOT_SHOOT = "/material/shoot/shoot";
        //好物榜更多
        public static final String MATERIAL_RANK_ALL = "/material/rank/all";
        //好物榜更多
        public static final String MATERIAL_RANK_MODEL = "/material/rank/model";
        //好物榜更多
        public static final String MATERIAL_RANK_HOT = "/material/rank/hot";
        //建材h5首页地址
        public static final String MATERIAL_H5_INDEX = "/material/shop";
        //建材h5搜索页面
        public static final String MATERIAL_H5_SEARCH = "/material/search";
        //新品好物
        public static final String MATERIAL_HOT_GOODS = "/material/home/tab/qualityGoods";
        //品牌百科
        public static final String MATERIAL_COMMUNICATION = "/material/home/tab/communication";
        //建材大品牌榜
        public static final String MATERIAL_BIG_RANLIST_DETAIL = "/material/rankList/detail";
        //全部分类
        public static final String MATERIAL_ALL_CATEGORY = "/material/allCategory";

		 //精选内容
        public static final String MATERIAL_SELECTED_CONTENT = "/material/pictureList";
        public static final String MATERIAL_SHOOT_PIC_DETAIL = "material/realShot/prettyPicDetail";
    }

    /**
     * These paths also start with /material, so they share that prefix with the Material group.
     * The baike and calc entries form the sub-prefixes '/material/baike/' and '/material/calc/'.
     */
    public static final class MaterialNew {
        public static final String MATERIAL_COMMON_QUESTION = "/material/commonQuestion";
        public static final String MATERIAL_COMMON_QUESTION_TAB = "/material/commonQuestion/tab";
        public static final String MATERIAL_BAIKE_INDEX = "/material/baike/detail";
        public static final String MATERIAL_PARAMS_DETAIL = "/material/params/detail";
        public static final String MATERIAL_BAIKE_BUY_GUIDE = "/material/baike/buyGuide";
        public static final String MATERIAL_BAIKE_SHOOTING = "/material/baike/shooting";
        public static final String MATERIAL_CALC_INDEX = "/material/calc/index";
        public static final String MATERIAL_CALC_RESULT = "/material/calc/result";

    }
}
