/*
 * Builds the absolute HTTP endpoint addresses the app calls, as public static strings formed once
 * when the class is initialized. A scheme, a host and a port are set first and joined into
 * MAIN_HOST. Every endpoint field after MAIN_HOST, except URL_APP_USER_AGENTMENT, is MAIN_HOST
 * plus a fixed path. Entries whose path ends in a slash are prefixes that a caller completes by
 * appending a segment, as getFileUri does for downloads. No field is final, so any code can
 * reassign one, but changing HOST, PROTOCOL or MAIN_HOST later does not rebuild strings already
 * concatenated from them.
 */
package com.yk.daguan.constant;

/**
 * 用户相关url
 */
public class AppUrlConstant {

    //ABOUT HOST
    public static String FILE_HOST = "www.app-host.example";

    /**
     * Read from the JVM system property daguan.host, with the default used when the property is
     * unset. The value carries both the host name and the /api path prefix, so an override
     * replaces both. The property is read only once, during class initialization, so it must be
     * set before any field of this class is first touched.
     */
    public static String HOST = System.getProperty("daguan.host", "www.app-host.example/api");
    /**
     * Appended directly after HOST with no separator inserted; because it is empty, it adds
     * nothing to MAIN_HOST.
     */
    public static String PORT = "";

    public static String PROTOCOL = System.getProperty("daguan.protocol", "https://");

    public static String MAIN_HOST = PROTOCOL + HOST + PORT;


    //简历获取
    public static String URL_RESUME_BASE_INFO = MAIN_HOST + "/appResume/";

    //简历创建
    public static String URL_RESUME_ADD = MAIN_HOST + "/appResume/add";

    //删除简历
    public static String URL_RESUME_Delete = MAIN_HOST + "/appResume/delete";

    //add feed back
    public static String URL_ADD_FEED_BACK = MAIN_HOST + "/appFeedback/add";

    //I want identify
    public static String URL_USER_identify = MAIN_HOST + "/appUser/certification";

    //编辑简历接口
    public static String URL_RESUME_EDIT = MAIN_HOST + "/appResumeManage/update";


    /**
     * Download prefix ending in a slash; getFileUri appends the file identifier directly after it.
     */
    public static String URL_FILE_BY_ID = MAIN_HOST + "/file/downloadFile/";

    public static String URL_FILE_UPLOAD = MAIN_HOST + "/file/import";

    /**
     * Differs from URL_FILE_UPLOAD only in its last segment (import versus importFiles). Nothing
     * in this class chooses between them, so each caller picks the string it uses.
     */
    public static String URL_FILE_LIST_UPLOAD = MAIN_HOST + "/file/importFiles";

    //获取问答列表
    public static String URL_me_ask_questions = MAIN_HOST + "/appQuestion/list?qid=0";

    //获取我的简历详情
    public static String URL_me_my_resumes = MAIN_HOST + "/appResumeManage/resumesList/";

    //兴融通宝会员状态
    public static String URL_me_my_hy_status = MAIN_HOST + "/appUser/xrtc/";

    //简历关联案例列表
    public static String URL_RESUME_CASE_INFO = MAIN_HOST + "/appResume/planByResume/";

    //个人工作项目列表
    public static String url_user_work_case_progress = MAIN_HOST + "/appResume/planByUser/";

    //通知接口
    public static String url_notice = MAIN_HOST + "/squareNews/notice";

    //请求好友列表接口
    public static String URL_CHAT_ALL_FRIENDS = MAIN_HOST + "/friend/all/";

    //支付宝接口
    public static String url_pay_alipay = MAIN_HOST + "/alipay/getUrl";
    /**
     * Shares the /alipay/ prefix with url_pay_alipay, url_pay_status and url_withdraw_alipay. Each
     * is a separate full string, so moving that prefix means editing all four.
     */
    public static String url_pay_check_alipay = MAIN_HOST + "/alipay/checkAlipay";

    //微信支付
    public static String url_pay_wx = MAIN_HOST + "/wxpay/createOrder";
    /**
     * Shares /wxpay/ with url_pay_wx. The two strings are independent, so each must be edited on
     * its own.
     */
    public static String url_pay_check_WX = MAIN_HOST + "/wxpay/queryOrder";

    //检查支付状态
    public static String url_pay_status = MAIN_HOST + "/alipay/notifyUrl";


    //群组列表接口
    public static String URL_CHAT_ALL_Groups = MAIN_HOST + "/friend/groupList/";

    //简历职位信息
    public static String URL_RESUME_JOB_INFO = MAIN_HOST + "/appResume/resumeJob/";


    /**
     * Unlike URL_RESUME_BASE_INFO, this has no trailing slash. Appending an identifier to it would
     * join the identifier onto the word refresh.
     */
    public static String URL_RESUME_Refresh = MAIN_HOST + "/appResume/refresh";

    public static String URL_User_grade_rank = MAIN_HOST + "/appUser/grade/";

    //评论接口
    public static String URL_comments_5star_list = MAIN_HOST + "/evaluate/five/";

    /**
     * Same /evaluate/ prefix as URL_comments_5star_list; both end in a slash and expect an
     * appended segment.
     */
    public static String URL_comments_list = MAIN_HOST + "/evaluate/list/";


    //获取个人详情接口
    public static String URL_USER_ME_INFO = MAIN_HOST + "/appUser/total/";

    //设置头像接口
    public static String URL_USER_set_head = MAIN_HOST + "/appUser/avatar";

    //添加朋友接口
    public static String URL_USER_add_friend = MAIN_HOST + "/friend/friend/add";
    //添加分组
    public static String url_friend_add_group = MAIN_HOST + "/friend/group/add";
    //修改联系人所在分组
    public static String url_friend_update_user_group = MAIN_HOST + "/friend/update";
    //修改分组
    public static String url_friend_edit_group = MAIN_HOST + "/friend/group/update";
    //删除分组
    public static String url_friend_delete_group = MAIN_HOST + "/friend/group/delete";
    //删除好友
    public static String url_friend_delete_friend = MAIN_HOST + "/friend/delete";


    //设置所在地接口
    public static String URL_USER_set_addr = MAIN_HOST + "/appUser/address";

    //设置昵称接口
    public static String URL_USER_set_nickName = MAIN_HOST + "/appUser/updateName";


    //获取联系考核基本信息
    public static String URL_me_contact_info = MAIN_HOST + "/contactManage/total/";

    //获取联系考核职位列表
    public static String URL_me_contact_positions_list = MAIN_HOST + "/contactManage/positionValid/list";

    //获取沟通详情接口
    public static String URL_me_contact_contact_list = MAIN_HOST + "/contactManage/commDetail/list";

    //获取联系次数
    public static String URL_me_comunication_count = MAIN_HOST + "/contactManage/residueNum/";

    //更新次数接口
    public static String URL_me_comunication_count_update = MAIN_HOST + "/contactManage/residueNum/update";

    //添加沟通记录接口
    public static String URL_me_comunication_add_record = MAIN_HOST + "/contactManage/commDetail/add";


    /**
     * Plain path with no slash or query string, so any parameters must be supplied by the caller.
     */
    public static String URL_APP_DICT_LIST = MAIN_HOST + "/appDict/list";


    //我的记录接口
    public static String URL_my_record_add = MAIN_HOST + "/appRecord/add";
    /**
     * The detail, payDetailList and payDetail entries end in a slash and take an appended
     * identifier. The approve and add entries just below do not.
     */
    public static String URL_my_record_detail = MAIN_HOST + "/appRecord/detail/";
    public static String URL_my_record_pay_list = MAIN_HOST + "/appRecord/payDetailList/";
    public static String URL_my_record_pay_list_detail = MAIN_HOST + "/appRecord/payDetail/";

    //修改支付列表状态接口
    public static String URL_my_record_pay_list_detail_comfirm = MAIN_HOST + "/appRecord/payDetail/approve";
    //修改变动列表状态接口
    public static String URL_my_record_change_comfirm = MAIN_HOST + "/appRecord/change/approve";
    //打款接口
    public static String URL_my_record_pay_add = MAIN_HOST + "/appRecord/payDetail/add";

    /**
     * Among these record endpoints, only changeDetail/ and changeList/ end in a slash and expect
     * an appended segment; the rest are complete paths.
     */
    public static String URL_my_record_list = MAIN_HOST + "/appRecord/list";
    public static String URL_my_record_change_info = MAIN_HOST + "/appRecord/changeRecord";
    public static String URL_my_record_change_info_detail = MAIN_HOST + "/appRecord/changeDetail/";
    public static String URL_my_record_gongzi_list = MAIN_HOST + "/appRecord/wageList";
    public static String URL_my_record_delete_record = MAIN_HOST + "/appRecord/applyDelete";
    public static String URL_my_record_approve_delete_record = MAIN_HOST + "/appRecord/approveDelete";
    public static String URL_my_record_change_history = MAIN_HOST + "/appRecord/changeList/";

    //我的记账
    public static String url_my_jizhang_all_info = MAIN_HOST + "/supervise/tally/look";
    /**
     * All tally entries share /supervise/tally/ and none ends in a slash.
     */
    public static String url_my_jizhang_delete_budget = MAIN_HOST + "/supervise/tally/delete";
    public static String url_my_jizhang_all_paylist = MAIN_HOST + "/supervise/tally/expenseList";
    public static String url_my_jizhang_budget_add = MAIN_HOST + "/supervise/tally/add";
    public static String url_my_jizhang_budget_update = MAIN_HOST + "/supervise/tally/update";
    public static String url_my_jizhang_add = MAIN_HOST + "/supervise/tally/expenseAdd";
    public static String url_my_jizhang_info_by_tallyid = MAIN_HOST + "/supervise/tally/expenseById";
    /**
     * Holds the same path as url_jizhang_expense_by_tallyId below. The two fields are independent
     * strings, so changing one leaves the other pointing at the old path.
     */
    public static String url_my_jizhang_cost_of_budget = MAIN_HOST + "/supervise/tally/expenseByType";


    //我的签到
    public static String url_my_sign_all_info = MAIN_HOST + "/supervise/clock/getall";
    /**
     * All clock entries live under /supervise/clock/ and none ends in a slash.
     */
    public static String url_my_sign_add = MAIN_HOST + "/supervise/clock/add";
    public static String url_my_sign_getinfo = MAIN_HOST + "/supervise/clock/getinfo";
    public static String url_my_sign_get_settting_info = MAIN_HOST + "/supervise/clock/setinfo";
    public static String url_my_sign_set_setting = MAIN_HOST + "/supervise/clock/set";
    public static String url_my_sign_repair = MAIN_HOST + "/supervise/clock/repair";
    public static String url_my_sign_approve = MAIN_HOST + "/supervise/clock/approve";


    /**
     * Equal in value to url_my_jizhang_cost_of_budget; any edit to that path must be made in both
     * fields.
     */
    public static String url_jizhang_expense_by_tallyId = MAIN_HOST + "/supervise/tally/expenseByType";

    //人脉关系管理，是否推荐人，推荐状态
    public static String url_position_check = MAIN_HOST + "/positionComm/isContact";
    /**
     * Shares the /positionComm/ prefix with url_position_check and url_position_status_update;
     * none of the three ends in a slash.
     */
    public static String url_position_status = MAIN_HOST + "/positionComm/queryCommStatus";
    public static String url_position_status_update = MAIN_HOST + "/positionComm/updateCommStatus";


    //发送验证码
    public static String URL_SEND_PHONE_CHECK_NUM = MAIN_HOST + "/reception/send";
    //检查手机号是否注册
    public static String URL_CHECK_MOBILE = MAIN_HOST + "/appUser/checkMobile";
    //用户登录
    public static String URL_LOGIN = MAIN_HOST + "/reception/verification";

    /**
     * Unlike URL_LOGIN and URL_OTHER_LOGIN, the logout path ends in a slash, so a segment is
     * appended before the request.
     */
    public static String URL_LOGOUT = MAIN_HOST + "/reception/logout/";
    //其它用户登录
    public static String URL_OTHER_LOGIN = MAIN_HOST + "/reception/otherLogin";

    //举报接口
    public static String URL_jubao = MAIN_HOST + "/appReport/add";

    //职位列表 positionName, orderSort, orderType, address
    public static String URL_APP_POSITION_LIST = MAIN_HOST + "/appPosition/list";

    /**
     * Bare /appPosition/ prefix that the caller completes with a segment. For example, appending
     * "list" yields exactly the string held in URL_APP_POSITION_LIST.
     */
    public static String URL_APP_POSITION = MAIN_HOST + "/appPosition/";

    public static String URL_APP_POSITION_EMPLOYS = MAIN_HOST + "/appPosition/employ/";


    //简历列表
    public static String URL_APP_RESUME_LIST = MAIN_HOST + "/appResume/list";

    //我的简历列表
    public static String URL_RESUME_my_LIST = MAIN_HOST + "/appResume/resumesByUser/";

    //仅发布职位属性
    public static String URL_APP_PUBLISH_POSITION_ADD = MAIN_HOST + "/appPosition/add";

    //更新职位
    public static String URL_APP_PUBLISH_POSITION_UPDATE = MAIN_HOST + "/appPositionManage/update";

    //删除职位
    public static String URL_APP_Delete_POSITION = MAIN_HOST + "/appPositionManage/delete";

    //举报
    public static String URL_APP_REPORT_ADD = MAIN_HOST + "/appReport/add";

    //职位管理列表
    public static String URL_APP_ME_POSITION_MANAGE_LIST = MAIN_HOST + "/appPositionManage/list";

    //更新用户手机号
    public static String URL_APP_USER_MOBILE = MAIN_HOST + "/appUser/mobile";

    //绑定三方平台登录
    public static String URL_APP_BIND_MOBILE = MAIN_HOST + "/reception/other/verification";


    //职位管理中简历列表
    public static String URL_APP_ME_RESUME_MANAGE_LIST = MAIN_HOST + "/appResumeManage/resumesList/";

    //项目管理列表获取
    public static String URL_APP_PROJECT_MANAGE_LIST = MAIN_HOST + "/supervise/project/query/";

    //添加沟通状态
    public static String url_add_communicate_status = MAIN_HOST + "/commStatus/add";


    //查看沟通状态
    public static String url_find_communicate_status = MAIN_HOST + "/commStatus/findStatus";

    //请求添加成为好友
    public static String url_request_add_friend = MAIN_HOST + "/commStatus/commSan";


    //新建项目
    public static String URL_APP_CREATE_PROJECT = MAIN_HOST + "/supervise/project/add";

    //获取项目详情
    public static String URL_APP_GET_PROJECT_DETAIL = MAIN_HOST + "/supervise/project/go/";

    //更新项目详情
    public static String URL_APP_UPDATE_PROJECT_DETAIL = MAIN_HOST + "/supervise/project/update";

    //删除项目
    public static String URL_APP_DELETE_PROJECT = MAIN_HOST + "/supervise/project/delete";

    //获取里程碑列表
    public static String URL_APP_WORKPLAN_LIST = MAIN_HOST + "/workPlan/stage/list";

    //添加里程碑
    public static String URL_APP_ADD_WORKPLAN = MAIN_HOST + "/workPlan/stage/add";

    //删除阶段
    public static String URL_APP_DELETE_WORKPLAN_PERIOD = MAIN_HOST + "/workPlan/stage/delete";

    /**
     * Differs from URL_APP_DELETE_WORKPLAN_PERIOD only in its last segment (deleteSync versus
     * delete). Neither ends in a slash.
     */
    public static String URL_APP_DELETE_SYNC_WORKPLAN_PERIOD = MAIN_HOST + "/workPlan/stage/deleteSync";

    //修改阶段
    public static String URL_APP_UPDATE_WORKPLAN_PERIOD = MAIN_HOST + "/workPlan/stage/update";

    //获取里程碑详情
    public static String URL_APP_GET_WORKPLAN_PERIOD_DETAIL = MAIN_HOST + "/workPlan/stage/";

    //获取里程碑节点
    public static String URL_APP_GET_WORKPLAN_NODE_LIST = MAIN_HOST + "/workPlan/node/list";

    //添加里程碑节点
    public static String URL_APP_ADD_WORKPLAN_NODE = MAIN_HOST + "/workPlan/node/add";

    //删除节点
    public static String URL_APP_DELETE_WORKPLAN_NODE = MAIN_HOST + "/workPlan/node/delete";

    //获取节点详情
    public static String URL_APP_WORKPLAN_NODE_DETAIL = MAIN_HOST + "/workPlan/node/";

    //设置节点
    public static String URL_APP_UPDATE_WORKPLAN_NODE = MAIN_HOST + "/workPlan/node/update";

    //合作组获取
    public static String URL_APP_PROJECT_SETTING_DETAIL = MAIN_HOST + "/supervise/project/settingDetail";

    //合作组人员增加
    public static String URL_APP_ADD_PROJECT_MEMBER = MAIN_HOST + "/supervise/project/addMember";


    //合作组人员删除
    public static String URL_APP_DELETE_PROJECT_MEMBER = MAIN_HOST + "/supervise/project/removeMember";

    //退出合作组
    public static String URL_APP_EXIT_PROJECT = MAIN_HOST + "/supervise/project/exit";


    //获取好友
    public static String URL_APP_GET_FRIEND_ALL = MAIN_HOST + "/friend/all/";

    //合作组创始人
    public static String URL_APP_GET_PROJECT_BUILDER_LIST = MAIN_HOST + "/workPlan/project/findProjectBuilder";

    //通讯录同步获取
    public static String URL_APP_GET_SYNC_MEMBER_LIST = MAIN_HOST + "/supervise/project/findSyncMember";

    //我的申请list
    public static String URL_APP_GET_MY_REQUEST_LIST = MAIN_HOST + "/supervise/apply/myapply";

    //申请详情
    public static String URL_APP_GET_APPLY_DETAIL = MAIN_HOST + "/supervise/apply/applyinfo/";

    //提交申请
    public static String URL_APP_ADD_APPLY = MAIN_HOST + "/supervise/apply/add";

    //我的审批
    public static String URL_APP_APPLY_MY_APPROVAL = MAIN_HOST + "/supervise/apply/myleave";

    //请求被同步列表
    public static String URL_APP_APPLY_MY_SYNC = MAIN_HOST + "/supervise/apply/mysyn";

    //我审批被同步人
    public static String URL_APP_APPLY_APPROVAL = MAIN_HOST + "/supervise/apply/approval";

    //获取审批人
    public static String URL_APP_GET_APPROVAL_PERSON = MAIN_HOST + "/supervise/apply/getapprove";

    //变更列表
    public static String URL_APP_PROJECT_CHANGE_LIST = MAIN_HOST + "/supervise/projectChange/list";

    //新增变更
    public static String URL_APP_ADD_PROJECT_CHANGE = MAIN_HOST + "/supervise/projectChange/add";

    //变更详情
    public static String URL_APP_PROJECT_CHANGE_DETAIL = MAIN_HOST + "/supervise/projectChange/";

    //变更更新状态
    public static String URL_APP_PROJECT_CHANGE_APPROVE = MAIN_HOST + "/supervise/projectChange/approve";

    //质量优化列表
    public static String URL_APP_QUALITE_OPTIMIZE_LIST = MAIN_HOST + "/supervise/qualityRec/list";

    //质量优化新增
    public static String URL_APP_ADD_QUALITE_OPTIMIZE = MAIN_HOST + "/supervise/qualityRec/add";

    //质量优化详情
    public static String URL_APP_QUALITE_OPTIMIZE_DETAIL = MAIN_HOST + "/supervise/qualityRec/";

    //质量优化状态更新
    public static String URL_APP_UPDATE_QUALITE_OPTIMIZE_STATUS = MAIN_HOST + "/supervise/qualityRec/approve";

    //给节点评分
    public static String URL_APP_WORK_PLAN_NODE_APPRAISE = MAIN_HOST + "/workPlan/node/evaluate";

    //获取同步消息数量
    public static String URL_APP_GET_SYNC_MSG_NUM = MAIN_HOST + "/jobMessage/newNum";

    //同步消息列表
    public static String URL_APP_COOPERATION_NOTICE_LIST = MAIN_HOST + "/jobMessage/list";

    //文件上传列表
    public static String URL_APP_UPLOAD_FILE_LIST = MAIN_HOST + "/file/getInfo";

    //阶段执行情况查询
    public static String URL_APP_WORK_PLAN_STAGE_CHART = MAIN_HOST + "/workPlan/stage/xrd";

    //节点时间延期图
    public static String URL_APP_WORK_PLAN_NODE_CHART = MAIN_HOST + "/workPlan/node/xrd";


    //获取exportGrade,exportType,exportWay,exportArea,exportExtent
    public static String URL_APP_EXPORT_LIST = MAIN_HOST + "/appDict/export";

    //套餐列表
    public static String URL_APP_PACKGE_LIST = MAIN_HOST + "/packge/list";

    /**
     * Starts with /AppUser/ with a capital A, unlike the /appUser/ entries. URL paths are
     * case-sensitive, so the string must keep this spelling exactly as written.
     */
    public static String URL_APP_CHECK_CALL = MAIN_HOST + "/AppUser/packge/list";

    //中间号生成
    public static String URL_APP_MIDDLE_NUMBER = MAIN_HOST + "/phone/call";

    //用户协议图片
    public static String URL_APP_USER_AGENTMENT = PROTOCOL + FILE_HOST + "/Upload/useragentment.png";

    //检查用户认证
    public static String URL_APP_USER_AUTHENTICATION = MAIN_HOST + "/AppUser/checkcertfication";

    //获取客服信息
    public static String URL_APP_SERVICE_STAFF = MAIN_HOST + "/friend/getKefu";

    //发布接单
    public static String URL_APP_PUBLISH_ORDER_ADD = MAIN_HOST + "/addOrder/add";

    //接单列表
    public static String URL_APP_ORDER_LIST = MAIN_HOST + "/addOrder/showList";

    //抢单
    public static String URL_APP_GRAB_ORDER = MAIN_HOST + "/addOrder/grabOrder";

    //我抢单列表与认领订单列表
    public static String URL_APP_MY_GRAB_ORDER_LIST = MAIN_HOST + "/addOrder/myGrabOrderList/";

    //我推荐的订单列表
    public static String URL_APP_MY_RECOMMEND_ORDER_LIST = MAIN_HOST + "/addOrder/myRecommendList";

    //更新订单状态
    public static String URL_APP_ORDER_UPDATE = MAIN_HOST + "/addOrder/updateOrderStatus";

    //熔滴支付
    public static String URL_APP_ORDER_PAY_GUANDIAN_TO_PUB = MAIN_HOST + "/addOrder/payGuandianToPub";

    //统计列表统计
    public static String URL_APP_STATISTIC_LIST = MAIN_HOST + "/appStatistic/questAll";

    //账户信息
    public static String URL_APP_ACCOUNT_INFO = MAIN_HOST + "/appAccount/queryInfo";

    //提现
    public static String URL_APP_WITHDRAW_MONEY_BY_USER = MAIN_HOST + "/appWithdrawMoney/addWithdrawMoney";
    /**
     * Shares /appWithdrawMoney/ with URL_APP_WITHDRAW_MONEY_BY_USER, whereas
     * URL_APP_ALIPAY_WITHDRAW uses the separate /appWithdraw/ prefix.
     */
    public static String URL_APP_WITHDRAW_LIST = MAIN_HOST + "/appWithdrawMoney/queryWithdrawList";

    //充值套餐列表
    public static String URL_APP_RECHARGE_LIST = MAIN_HOST + "/appPackage/showList";

    /**
     * Complete path with no trailing slash. The two entries that follow, by contrast, end in a
     * slash and take an appended identifier.
     */
    public static String URL_APP_MEMBER_BY_GD = MAIN_HOST + "/appBuyMember/buyMemberByGd";

    public static String URL_APP_RESUME_BY_GD = MAIN_HOST + "/appResume/getResumeById/";

    /**
     * Same pattern as URL_APP_RESUME_BY_GD, under /appPosition/.
     */
    public static String URL_APP_POSITION_BY_GD = MAIN_HOST + "/appPosition/getPositionById/";


    /**
     * Among the material endpoints, add, list, delete and offShelf are complete paths.
     * materialsByUser/, materialsAddViewNum/, materialsAddLikeNum/ and detail/ end in a slash and
     * take an appended segment.
     */
    public static String URL_MATERIAL_ADD = MAIN_HOST + "/appMaterial/add";

    public static String URL_MATERIAL_MY_LIST = MAIN_HOST + "/appMaterial/materialsByUser/";

    public static String URL_APP_MATERIAL_LIST = MAIN_HOST + "/appMaterial/list";

    public static String URL_MATERIAL_DELETE = MAIN_HOST + "/appMaterial/delete";

    public static String URL_MATERIAL_OFFSHELF = MAIN_HOST + "/appMaterial/offShelf";

    //简历下架
    public static String URL_RESUME_OFFSHELF = MAIN_HOST + "/appResume/offShelf";

    /**
     * Ends in a slash, so the caller appends an identifier; the same holds for
     * URL_MATERIAL_ADD_LIKE_NUM.
     */
    public static String URL_MATERIAL_ADD_VIEW_NUM = MAIN_HOST + "/appMaterial/materialsAddViewNum/";

    public static String URL_MATERIAL_ADD_LIKE_NUM = MAIN_HOST + "/appMaterial/materialsAddLikeNum/";

    //职位下架
    public static String URL_POSITION_OFFSHELF = MAIN_HOST + "/appPositionManage/offShelf";

    /**
     * Each of the three rank lists sits under a different prefix (/appPosition/, /AppUser/,
     * /appOrder/), and each must be kept exactly as written.
     */
    public static String URL_POSITION_RANK_LIST = MAIN_HOST + "/appPosition/getPositionRankList";

    public static String URL_REGISTER_RANK_LIST = MAIN_HOST + "/AppUser/getInviteRankList";

    public static String URL_ORDER_RANK_LIST = MAIN_HOST + "/appOrder/getOrderRankList";

    public static String URL_UPDATE_DEFAULT_RESUME_ = MAIN_HOST + "/appResume/updateDefaultResume";


    /**
     * Ends in a slash for an appended identifier, while URL_ADD_PUSH_ID below is a complete path.
     */
    public static String URL_MY_PUSH_LIST = MAIN_HOST + "/appPushList/getList/";


    public static String URL_ADD_PUSH_ID = MAIN_HOST + "/appPushList/add";


    /**
     * Ends without a slash or '?', so a caller adding a query string must start it with '?'.
     * URL_me_ask_questions differs: it already carries ?qid=0, so extra parameters there must
     * start with '&'.
     */
    public static String URL_APP_MATERIAL_LIST_BY_KEYWORD = MAIN_HOST + "/appMaterial/queryByKeyword";


    public static String URL_MATERIAL_DETAIL = MAIN_HOST + "/appMaterial/detail/";


    /**
     * Uses /AppResume/ with a capital A, while the other resume entries use /appResume/. The case
     * is sent exactly as written.
     */
    public static String URL_APP_RESUME_LIST_BY_KEYWORD = MAIN_HOST + "/AppResume/queryByKeyword";

    //我抢单按类型分组
    public static String URL_APP_MY_GRAB_ORDER_GROUP = MAIN_HOST + "/appOrder/myGrabOrderGroupByType/";

    /**
     * Uses the /appOrder/ prefix, which is distinct from the /addOrder/ prefix used by the
     * publish, grab and list order entries above.
     */
    public static String URL_APP_ORDER_PROCESS = MAIN_HOST + "/appOrder/requestOrderCountByStatus";

    public static String URL_APP_DELETE_ORDER = MAIN_HOST + "/appOrder/deleteOrder";


    //充值记录
    public static String URL_APP_MY_RECHARGE_RECORD = MAIN_HOST + "/appRecharge/queryListByUserId";

    //奖励消费记录
    public static String URL_APP_MY_AWARD_CONSUME_RECORD = MAIN_HOST + "/appRechargeLog/queryListByUserId";


    //添加支付宝账户
    public static String URL_APP_ADD_ALIPAY_ACCOUNT = MAIN_HOST + "/appAliPayAccount/add";

    //我的支付宝账户
    public static String URL_APP_MY_ALIPAY_ACCOUNT = MAIN_HOST + "/appAliPayAccount/myAccount/";

    //支付宝提现
    public static String URL_APP_ALIPAY_WITHDRAW = MAIN_HOST + "/appWithdraw/addWithdraw";


    //支付宝
    public static String url_withdraw_alipay = MAIN_HOST + "/alipay/getUrl";

    /**
     * Both getList/ and addOrUpdate/ end in a slash and expect an appended segment; delAddress
     * does not.
     */
    public static String URL_APP_MY_ADDRESS_LIST = MAIN_HOST + "/appAddressManagement/getList/";

    public static String URL_APP_ADD_ADDRESS = MAIN_HOST + "/appAddressManagement/addOrUpdate/";

    public static String URL_APP_DEL_ADDRESS = MAIN_HOST + "/appAddressManagement/delAddress";


    /**
     * addOrUpdate has no trailing slash here, unlike the address entry of the same name above,
     * while getList/ below does have one.
     */
    public static String URL_APP_ADD_CLOTHES_ORDER = MAIN_HOST + "/appClothesOrder/addOrUpdate";

    public static String URL_APP_MY_CLOTHES_LIST = MAIN_HOST + "/appClothesOrder/getList/";


    /**
     * Complete path under /reception/, like the send, login and logout entries.
     */
    public static String URL_APP_SERVER_TIME = MAIN_HOST + "/reception/time";


    //根据文件id拼接下载地址
    public static String getFileUri(String relativeUri) {
        return URL_FILE_BY_ID + relativeUri;
    }


}
