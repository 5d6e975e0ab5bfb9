/*
 * Holds the base addresses and full endpoint strings the client uses to reach three backend hosts,
 * as public static String fields with no methods. Each endpoint is built once during class
 * initialization by joining one of the three bases, Server, Server2 or ServerN, with a path.
 * Server and Server2 end in a slash and their suffixes start without one, while ServerN ends
 * without a slash and its suffixes start with one. Several fields hold the identical string, such
 * as the many message-detail variants, which all equal URL_GET_MSGDETAIL, and the two push-message
 * entries. The forum login endpoint is written out in full and depends on no base.
 */
package com.lanvevik.service;

/**
 * All members are static and the class is only read through its fields; nothing here creates an
 * instance or holds per-instance state. The fields are not final, so none is a compile-time
 * constant. Each read fetches the static field at run time, and the first read runs every
 * initializer from top to bottom in textual order. An endpoint's value is fixed at that moment, so
 * reassigning a base afterwards does not rebuild the endpoints already derived from it. Using a
 * base by simple name above its declaration would be rejected as an illegal forward reference, so
 * the three bases must stay at the top.
 */
public class UrlMgr {

	//正式服务器地址
	public static String Server = "http://app.carlink.example:61480/";
	
	/**
	 * Second base, ending in a slash after its interface segment. Endpoints built on it take one
	 * of two forms. Some are exactly this string with nothing appended: diagnosis history, vehicle
	 * track, vehicle travel, all-coordinates track and car diagnosis info. Others append
	 * index.php: car position and online GPS upload. The first group shares one identical string,
	 * so the value alone cannot tell those endpoints apart. Changing this base moves all seven
	 * fields together.
	 */
	public static String Server2 = "http://app2c.carlink.example:61080/apps/interface/";
 	/**
 	 * Third base, with no trailing slash, unlike Server and Server2, so every suffix joined to it
 	 * begins with a slash. For example, ServerN plus /v1/fence/add_fence.json gives the base
 	 * followed by /v1/fence/add_fence.json with exactly one separator. A slash added here would
 	 * double it in every ServerN endpoint. A suffix without its leading slash would run into the
 	 * base's last path segment. Most feature groups below are built on this base, including
 	 * violation, calendar, address book, fence, report, account book, battery, helper, activation
 	 * and maintenance.
 	 */
 	public static String ServerN = "http://api.carlink.example:9090/CPSP-SER2";

			/**
			 * 日历提醒记录接口
			 */
			public static String URL_IndexCalendarInf = Server + "carapi/indexCalendarInfo";
			/**
			 * 消息推送    
			 */
			public static String URL_PushMessage = Server + "sysapi/pushMessages";
			/**
			 * 修改密码   
			 */
			public static String URL_UpdatePassword = Server + "userapi/updatePassword";
			/**
			 * 日历行程接口     
			 */
			public static String URL_TravelCalendar = Server + "carapi/travelCalendar";
			/**
			 * 获取汽車最新gps    
			 */
			public static String URL_GetCarGps = Server + "carapi/getCarGps";
			/**
			 * 获取車位置信息   
			 */
			public static String URL_GetCar_position = Server2 + "index.php";
			/**
			 * ivi评论列表显示    
			 */
			public static String URL_CommentList = Server + "usersettingapi/commentList";
			/**
			 * ivi分享修改    
			 */
			public static String URL_EditShareInfo = Server + "userapi/editShareInfo";
			/**
			 * ivi版本更新    
			 */
			public static String URL_CheckVersion = Server + "userapi/checkVersionByBus";
			/**
			 * ivi车辆行程信息    
			 */
			public static String URL_ByCarDetailed = Server + "carapi/byCarDetailed";
			/**
			 * ivi分享删除    
			 */
			public static String URL_DelShareInfo = Server + "userapi/delShareInfo";
			/**
			 * ivi分享信息添加    
			 */
			public static String URL_AddShareInfo = Server + "userapi/addShareInfo";
			/**
			 * ivi获取关怀保养信息    
			 */
			public static String URL_GetCareInfo = Server + "userapi/getCareInfo";
			/**
			 * ivi获取分享信息列表    
			 */
			public static String URL_ListShareInfo = Server + "userapi/listShareInfo";
			/**
			 * ivi喜欢列表    
			 */
			public static String URL_LoveList = Server + "userapi/loveList";
			/**
			 * ivi电子围栏列表  
			 */
			public static String URL_ElectronicFence = Server + "carapi/electronicFence";
			/**
			 * ivi用户评论    
			 */
			public static String URL_UserComment = Server + "UserSettingApi/userComment";
			/**
			 * ivi热门车系及暗示显示    
			 */
			public static String URL_QueryCarCategoryList = Server + "sysapi/queryCarCategoryList";
			/**
			 * 标志消息为已读取    
			 */
			public static String URL_UpdateMessageState = Server + "sysapi/updateMessageState";
			/**
			 * 删除消息通知（单条或多条）    
			 */
			public static String URL_DelMessages = Server + "sysapi/delMessages";
			/**
			 * 获取个人所有消息记录    
			 */
			public static String URL_GetUserMessage = Server + "userapi/getUserMessage";
			/**
			 * 添加汽车碰撞警报系统灵敏度设置    
			 */
			public static String URL_AddCollisionAlert = Server + "carapi/addCollisionAlert";
			/**
			 * 查询汽车碰撞警报系统灵敏度设置    
			 */
			public static String URL_GetCollisionAlert = Server + "carapi/getCollisionAlert";
			/**
			 * 汽車熄火接口    
			 */
			public static String URL_StopByCar = Server + "carapi/stopByCar";
			/**
			 * 汽車锁车接口    
			 */
			public static String URL_EmptyByCar = Server + "carapi/emptyByCar";
			/**
			 * 汽車删除接口    
			 */
			public static String URL_DelByCar = Server + "carapi/delByCar";
			/**
			 * 汽車添加  
			 */
			public static String URL_ByCar = Server + "carapi/byCar";
			/**
			 * 汽車个人车品牌列表   
			 */
			public static String URL_ListByCar = Server + "carapi/listByCar";
			/**
			 * 获取车厂新注册车信息   
			 */
			public static String URL_InitByCar = Server + "carapi/initByCar";
			/**
			 * 汽車列表会员列表   
			 */
			public static String URL_ListCar = Server + "carapi/listCar";
			/**
			 * F违章列表接口    
			 */
			public static String URL_ListViolation = Server + "carapi/listViolation";
			/**
			 * 修改默认汽车    
			 */
			public static String URL_SetCarDetail = Server + "carapi/setCarDetail";
			/**
			 * 修改用户信息    
			 */
			public static String URL_SetUserInfo = Server + "UserSettingApi/setUserInfo";
			/**
			 * 个人车所在  
			 */
			public static String URL_ListCity = Server + "carapi/listCity";
			/**
			 * 查询鉴权状态  
			 */
			public static String URL_UserAuthState = Server + "userapi/userAuthState";
			/**
			 * 激活失败
			 */
			public static String URL_ActivatFail = Server + "userapi/activatFail";
			/**
			 * 激活obd 
			 */
			public static String URL_ActivatObd = Server + "userapi/activatObd";
			/**
			 * 删除用户obd
			 */
			public static String URL_DelUserObd = Server + "userapi/delUserObd";
			/**
			 * 注册接口获取验证码  
			 */
			public static String URL_SendMessage = Server + "userapi/sendMessage";
			/**
			 * 忘记密码获取验证码  
			 */
			public static String URL_SendMessagePwd = Server + "userapi/sendMessagePwd";
			/**
			 * 修改密码  
			 */
			public static String URL_ChangePassword = Server + "userapi/changePassword";
			/**
			 * 获取汽车列表品牌   
			 */
			public static String URL_GetCarCategory = Server + "userapi/getCarCategory";
			/**
			 * 注册接口  
			 */
			public static String URL_Register = Server + "userapi/register";
			/**
			 * 验证短信验证码  
			 */
			public static String URL_ValidPhoneCode = Server + "userapi/validPhoneCode";
			/**
			 * 国别代码
			 */
			public static String URL_QueryCountryCode = Server + "userapi/countryCode";
			/**
			 * 登录接口  
			 */
			public static String URL_Login = Server + "userapi/login";
			/**
			 * 删除所有消息  
			 */
			public static String URL_DelAllMessagesByPerson = Server+"sysapi/delAllMessagesByPerson";
			/**
			 * 消息推送
			 */
			public static String URL_PushMessages = Server + "sysapi/pushMessages";
		 
   
	//-----------------------------------------------原服务器地址-------------------------------------------------------
			/**
			 * 车诊断查询历史故障
			 */
			public static String URL_DiagnosisCar = Server2;
			/**
			 * 车辆行程轨迹数据接口
			 */
			public static String URL_VehicleTrack =  Server2;
			/**
			 * Holds the same string as URL_VehicleTrack, URL_DiagnosisCar and
			 * URL_GET_VEHICLE_TRACKALL: the bare Server2 value with no path appended. Each of
			 * these fields keeps its own copy of the reference taken at initialization.
			 * Reassigning one field at run time leaves the other three unchanged. Editing the
			 * Server2 initializer changes all four at once.
			 */
			public static String URL_VehicleTravel = Server2; // 车辆行程接口
			/**
			 * 车辆轨迹获取全部坐标
			 */
			public static String URL_GET_VEHICLE_TRACKALL = Server2;


	
			
	//-----------------------------------------------N服务器地址-------------------------------------------------------
			
			/**
			 * 获取车辆违章信息
			 */
			public static String URL_GetViolation = ServerN + "/v1/violation/get_violation.json";
			
			/**
			 * 新增违章车辆信息
			 */
			public static String URL_ADDViolationCar = ServerN+"/v1/violation/add_car_info.json";
			/**
			 * 删除违章车辆信息
			 */
			public static String URL_DELETEViolationCar = ServerN+"/v1/violation/delete_car_info.json";
			
			/**
			 * 获取其它违章车辆信息
			 */
			public static String URL_ADDOtherViolationCarInfo = ServerN+"/v1/violation/get_car_info.json";
			
			/**
			 * 修改违章车辆信息
			 */
			public static String URL_UPDATEViolationCarInfo = ServerN+"/v1/violation/update_car_info.json";
			
			
			/**
			 * Joined to ServerN in the message group, sharing the /v1/message/ prefix with the
			 * message list, feedback and detail endpoints. This field and the next differ only in
			 * the set_ versus get_ file name, so they name two separate endpoints, one to write
			 * the switch settings and one to read them back. Moving the message group to another
			 * host therefore needs only an edit to ServerN, as long as these suffixes keep their
			 * leading slash.
			 */
			public static String URL_setMessage_Switch = ServerN+"/v1/message/set_message_switch.json";//设置智慧灯消息开关设置
			/**
			 * Read counterpart of the field above, built the same way. A value stored through
			 * URL_setMessage_Switch is expected to be read back through this endpoint, so the two
			 * should stay on the same base and path prefix whenever either is changed.
			 */
			public static String URL_getMessage_Switch = ServerN+"/v1/message/get_message_switch.json";//获取智慧灯开关设置
			
			
			/**
			 * 隐私模式和预定回家模式查询、发送接口
			 */
			public static String URL_HIDDEN_ROUTE = ServerN+"/v1/travelservice/under_cover_travel.json";
			/**
			 * 获取蓝牙OBD激活状态
			 */
			public static String URL_CHECK_STATE = ServerN+"/v1/obdservice/query_activat_state.json";
			
			/**
			 * 车信息诊断
			 */
			public static String URL_CAR_ZHENDUAN_INFO = Server2;
			
			
			//日历相关连接
			
			/***
			 * 添加日历提醒返回活动类型数据
			 */
			public static String URL_GetRemindTaglist = ServerN+"/v1/calendar/get_remind_taglist.json";
			
			/**
			 * 日历删除接口
			 */
			public static String URL_DelRemind = ServerN+"/v1/calendar/del_remind.json";
			
			/**
			 * 日历修改接口
			 */
			public static String URL_UpdateRemind = ServerN+"/v1/calendar/update_remind.json";
			
			/**
			 * 查询日历详情
			 */
			public static String URL_QueryRemindDetail = ServerN+"/v1/calendar/query_remind_detail.json";
			
			
			/**
			 * 获取单天提醒列表
			 */
			public static String URL_QueryRemindlist = ServerN+"/v1/calendar/query_remindlist.json";
			
			/**
			 * 添加日历
			 */
			public static String URL_AddRemind = ServerN+"/v1/calendar/add_remind.json";
			
			/**
			 * 查询搜索地址
			 */
			public static String URL_QueryHistoryAddr = ServerN+"/v1/addressbook/query_history_addr.json";
			
			/**
			 * 地址簿删除接口
			 */
			public static String URL_DelAddr = ServerN+"/v1/addressbook/del_addr.json";
			
			/**
			 * 地址簿修改
			 */
			public static String URL_UpdateAddr = ServerN+"/v1/addressbook/update_addr.json";
			
			/**
			 * 地址簿查询接口
			 */
			public static String URL_QueryAddr = ServerN+"/v1/addressbook/query_addr.json";
			/**
			 * 新增地址簿信息
			 */
			public static String URL_AddAddr = ServerN+"/v1/addressbook/add_addr.json";
			/**
			 * 	获取消息列表
			 */
			public static String URL_GET_MSGLIST = ServerN+"/v1/message/get_message_list.json";
			/**
			 * 	反馈消息
			 */
			public static String URL_MESSAGE_FEEDBACK = ServerN+"/v1/message/message_feedback.json";
			
			/**
			 * 	获取消息详情
			 */
			public static String URL_GET_MSGDETAIL = ServerN+"/v1/message/get_message_detail.json";
		
			/**
			 * 	查询喜爱地址接口
			 */
			public static String URL_QueryAddrLove = ServerN+"/v1/addresslove/query_addr_love.json";//查询
			
			/**
			 * Belongs to the addresslove group together with URL_QueryAddrLove just above. That
			 * group is a different path from URL_QueryLoveAddr further down, which is under
			 * addressbook and ends in query_love_addr.json. The two similarly named query fields
			 * point at distinct endpoints and cannot replace one another. This delete entry pairs
			 * with the addresslove query, not with the addressbook one.
			 */
			public static String URL_DelAddrLove = ServerN+"/v1/addresslove/del_addr_love.json";//删除
			
		
			
			
			/**
			 * 获取OBD版本
			 */
			public static String URL_GetObdVersio = Server + "carapi/getObdVersion";
			//通过vincode获取车信息
			public static String URL_GetCarInfoByVincod = Server + "carapi/getCarInfoByVincode";
			/**
			 * 查询喜爱地址接口
			 */
			public static String URL_QueryLoveAddr = ServerN+"/v1/addressbook/query_love_addr.json";//查询喜爱
			
			/**
			 * 查询月历接口
			 */
			public static String URL_GetCalendar = ServerN+"/v1/calendar/get_calendar.json";
			
			/**
			 * 电子围栏删除接口
			 */
			public static String URL_DelFence = ServerN+"/v1/fence/del_fence.json";
			
			/**
			 * 围栏查询接口
			 */
			public static String URL_QueryFence = ServerN+"/v1/fence/query_fence.json";
			
			
			/**
			 * 围栏修改接口
			 */
			public static String URL_UpdateFence = ServerN+"/v1/fence/update_fence.json";
			
			/**
			 * 添加围栏
			 */
			public static String URL_AddFence = ServerN+"/v1/fence/add_fence.json";
			/**
			 * 	地址簿查询是否有关联的围栏
			 */
			public static String URL_QueryAddrRelation = ServerN+"/v1/addressbook/query_addr_relation.json";//查询关联
			/**
			 * 冷却液报表
			 */
			public static String URL_GetCoolantReport = ServerN+"/v1/report/get_coolant_report.json";
			
			/**
			 * 	车速报表 / 节油报表
			 */
			public static String URL_GetSpeedReport = ServerN+"/v1/report/get_speed_report.json";
			
			
			/**
			 * 	获取消息详情  修改
			 */
			public static String URL_GetMessageDetail = ServerN+"/v1/message/get_message_detail.json";
			/**
			 * 	违规和过期详情获取
			 */
			public static String URL_GetMessageDetailViolateRegulationsExpired = ServerN+"/v1/message/get_message_detail.json";
			
			
			/**
			 * 	非常规驾驶接口
			 */
			public static String URL_GetMessageDetailAbnormalMovement = ServerN+"/v1/message/get_message_detail.json";
			/**
			 *  激活接口
			 */
			public static String URL_GetMessageDetailActive = ServerN+"/v1/message/get_message_detail.json";
			/**
			 *  电池接口
			 */
			public static String URL_GetMessageDetailBatteryLow = ServerN+"/v1/message/get_message_detail.json";
			
			/**
			 * 	围栏接口
			 */
			public static String URL_GetMessageDetailFenceIN = ServerN+"/v1/message/get_message_detail.json";
			/**
			 *  故障接口
			 */
			public static String URL_GetMessageDetailFault = ServerN+"/v1/message/get_message_detail.json";
			
			/**
			 *  活动接口
			 */
			public static String URL_GetMessageDetailActivities = ServerN+"/v1/message/get_message_detail.json";
			
			/**
			 *  停车接口
			 */
			public static String URL_GetMessageDetailStop = ServerN+"/v1/message/get_message_detail.json";
			/**
			 * 	行驶接口
			 */
			public static String URL_GetMessageDetailMoving = ServerN+"/v1/message/get_message_detail.json";
			/**
			 * 	点火熄火
			 */
			public static String URL_GetMessageDetailOnOff = ServerN+"/v1/message/get_message_detail.json";
			
			/**
			 * 	车路互通
			 */
			public static String URL_GetMessageDetailRoadstatus_h2c = ServerN+"/v1/message/get_message_detail.json";
			
			
			/**
			 * 	查询车辆是否绑定
			 */
			public static String URL_QueryVin = ServerN+"/v1/obdservice/query_vin.json";
			
			/**
			 * 	清空记录
			 */
			public static String URL_ClearData = ServerN+"/v1/user/clear_data.json";
			
			
			/**
			 * 记账模块 开启定位    查询类型    查询各分类开销     查询每月总支出  查询每天支出/支出金额/支出类型
			 * 开启定位
			 */
			public static String URL_CostLocation = ServerN+"/v1/accountbook/cost_location.json";
			
			/**
			 * 查询收支折线图
			 */
			public static String URL_CostHistogram = ServerN+"/v1/accountbook/cost_histogram.json";
			
			
			/**
			 * 查询类型
			 */
			public static String URL_CostTypelist = ServerN+"/v1/accountbook/cost_typelist.json";
			/**
			 * 查询收支饼图
			 */
			public static String URL_CostPieReport = ServerN+"/v1/accountbook/cost_pie_report.json";
			
			/**
			 * 	查询每月总支出
			 */
			public static String URL_CostMonthlist = ServerN+"/v1/accountbook/cost_monthlist.json";
			
			/**
			 * 	查询每天支出接口
			 */
			public static String URL_CostDaylist = ServerN+"/v1/accountbook/cost_daylist.json";
			
			/**
			 * 	删除某条支出记录
			 */
			public static String URL_CostDel = ServerN+"/v1/accountbook/cost_del.json";
			
			/**
			 * 	更新某条支出记录
			 */
			public static String URL_CostUpdate = ServerN+"/v1/accountbook/cost_update.json";
			
			/**
			 * 	查询一条支出记录
			 */
			public static String URL_CostQuery = ServerN+"/v1/accountbook/cost_query.json";
			
			/**
			 *	新增支出记录
			 */
			public static String URL_AddCost = ServerN+"/v1/accountbook/add_cost.json";
			
			//电量相关接口
			/**
			 * 	获取设备信息接口
			 */
			public static String URL_GET_DEVICE_INFO = ServerN+"/v1/obdservice/get_device_Info.json";
			
			
			/**
			 * 获取蓝牙电池电量
			 */
			public static String URL_GET_BATTERY_INFO = ServerN+"/v1/car/get_battery_Info.json";
			
			
			/**
			 * 	获取更换电池的日期
			 */
			public static String URL_UPDATE_BATTERY_LIFE = ServerN+"/v1/car/update_battery_life.json";
			
			
			/**
			 * 	查询具体法标公里数     确认具体法标公里数
			 */
			public static String URL_QueryAddrList = ServerN+"/addressbook/query_addr_list.json";//查询具体法标公里数
			
			/**
			 * 	根据目的地展示数据
			 */
			public static String URL_QueryRecommendAddrlist = ServerN+"/v1/addressbook/query_recommend_addrlist.json";
			
			/**
			 * 	确认具体法标公里
			 */
			public static String URL_QUERY_ADDR_DETAIL = ServerN+"/v1/addressbook/query_addr_detail.json";
			
			/**
			 * 	地址簿查询接口__gps方式获取
			 */
			public static String URL_QueryDetailByGps = ServerN+"/v1/addressbook/query_detail_by_gps.json?";//地址簿查询接口__gps方式获取
			
			/**
			 * 	出行智能推荐提醒修改状态
			 */
			public static String URL_UpdateRecommendType = ServerN+"/v1/addressbook/update_recommend_type.json";
			
			
			/**
			 * 	在线分析上传gps
			 */
			public static String URL_Index = Server2+ "index.php";
			
			/**
			 * 	传递数据到车上
			 */
			public static String URL_Sendtocar = ServerN + "/v1/ivi/send_car.json";
			
			
			/**
			 * 	出行推荐提醒选择地址时使用
			 */
			public static String URL_AddrRecommendRemind = ServerN+"/v1/helper/addr_recommend_remind.json";
			
			/**
			 * 	上车提醒
			 */
			public static String URL_AboardRemind = ServerN+"/v1/helper/aboard_remind.json";
			
			/**
			 * 	下车提醒
			 */
			public static String URL_DebusRemind = ServerN+"/v1/helper/debus_remind.json";
			
			/**
			 * 	行车安全提醒
			 */
			public static String URL_RunningRemind = ServerN+"/v1/helper/run_remind.json?token=YOUR_TOKEN";
			
			/**
			 *	车机提醒绑定,解绑  或 查询车机是否已经绑定接口
			 */
			public static String URL_Ivibindunbind = ServerN+"/v1/ivi/ivi_bind_unbind.json";
			
			/**
			 *	智能开关机设置
			 */
			public static String URL_OnOffSet = ServerN+"/v1/car/on_off_set.json";
			
			/**
			 *	自动设防设置接口
			 */
			public static String URL_AutoFenceSet = ServerN+"/v1/fence/auto_fence_set.json";
			
			
			/**
			 *	获取自动设防接口
			 */
			public static String URL_GetAutoFence = ServerN+"/v1/fence/get_auto_fence.json";
			
			/**
			 *	获取自动开关机flag接口
			 */
			public static String URL_GetOnOffFlag = ServerN+"/v1/car/get_onoff_set.json";
			
			/**
			 * 选择激活方式,Sim卡icc或蓝牙obd
			 */
			public static String URL_ChooseActivation_Type = ServerN+"/v1/obdService/choose_activation_type.json";
			
			/**
			 * 	设置蓝牙激活码
			 */
			public static String URL_SetBluetoothActivationCode = ServerN+"/v1/obdService/set_bluetooth_activation_code.json";
			
			/**
			 * 	蓝牙激活
			 */
			public static String URL_BluetoothOBDActivate = ServerN+"/v1/obdService/bluetooth_obd_activate.json";
			
			/**
			 *	智慧灯登录论坛
			 */
			public static String URL_Appaut ="http://bbs.carlink.example/appauth";
			/**
			* 更新记账模块功能开关
	
			*/
			public static String URL_UpdateSwtich = ServerN+"/v1/accountbook/update_switch.json";
			
		/**
		 * 获取记账模块功能开关
		 */
		public static String URL_GetSwitchInfo = ServerN+"/v1/accountbook/get_switch_info.json";
	
		
		/**
		 * 获取保养信息
		 */
		public static String URL_GetMaintenanceInfo = ServerN+"/v1/baoyang/get_maintenance_info.json";
	
		/**
		 * 重置上次保养的里程数
		 */
		public static String URL_ResetMaintenanceDistance = ServerN+"/v1/baoyang/reset_maintenance_distance.json";
	

		/**
		 * 保养信息修改
		 */
		public static String URL_SaveMaintenanceInfo = ServerN+"/v1/baoyang/save_maintenance_info.json";
	
		/**
		 * 获取城市列表
		 */
		public static String URL_GET_CITY_LIST = Server+"userapi/getCityList";
	
		
		/**
		 * 获取用户充值记录
		 */
		public static String URL_GET_PAYLIST = Server+"renewal/getRenewalHistory";
	
		/**
		 * 	获取充值套餐信息
		 */
		public static String URL_GET_PAY_PACKAGE = Server+"renewal/getSet";
		/**
		 * 微信下单
		 */
		public static String URL_GET_PAY_ORDER = Server+"renewal/order";
		
		/**
		 * 查询充值订单结果
		 */
		public static String URL_GET_PAY_RESULT = Server+"renewal/queryOrder";
	
}
