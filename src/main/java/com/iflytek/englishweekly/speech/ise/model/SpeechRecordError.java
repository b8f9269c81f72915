/*
 * Turns integer error codes from a speech evaluation flow into SpeechRecordError values that carry
 * a category, the code and a readable description. analyseAppError looks the code up in the
 * AppErrorCode table. analyseError first asks the EngineErrorCode table whether it defines the
 * code and tags it EngineError if so; otherwise it treats the code as an MSXError and takes the
 * text from the MSCErrorEvent switch. The two tables are singletons built once in their
 * constructors and only read by the shown methods afterwards. Each lookup yields an empty string
 * rather than null when a code is not listed.
 */
package com.iflytek.englishweekly.speech.ise.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Callers get no setters, so the fields are filled only by the static factories below, which write
 * the private fields of the new instance directly.
 */
public class SpeechRecordError {

	/**
	 * Category values stored in mErrorType. The field's default of 0 matches none of them, so an
	 * instance made with the implicit constructor reports no category.
	 */
	public static final int UnknownError = -1;
	public static final int AppError = 1;
	public static final int MSXError = 2;
	public static final int EngineError = 3;
	
	private int mErrorType = 0;
	private int mErrorCode = 0;
	/**
	 * Starts as an empty string rather than null. Every lookup below also falls back to an empty
	 * string, so getErrorDesc does not return null for records built by the factories.
	 */
	private String mErrorDesc = "";
	
	public int getErrorType(){
		return mErrorType;
	}
	
	public int getErrorCode(){
		return mErrorCode;
	}
	
	public String getErrorDesc(){
		return mErrorDesc;
	}
	/**
	 * Builds an AppError record for any code. The category stays AppError even when the
	 * AppErrorCode table lacks the code, in which case the description is empty. Example: 4004
	 * gives type 1 with the table's text for 4004, while 4999 gives type 1 with description "".
	 */
	public static SpeechRecordError analyseAppError(int errorCode){
		String des = AppErrorCode.getErrorCode().getErrorDesc(errorCode);
		SpeechRecordError se = new SpeechRecordError();
		se.mErrorCode = errorCode;
		se.mErrorType = AppError;
		se.mErrorDesc = des;
		return se;
	}
	/**
	 * Classifies the code by whether the engine table contains it, then fetches the description
	 * from the matching source. Example: 6 is listed in EngineErrorCode, so it comes back as type
	 * 3. 10114 is not listed there, so it becomes type 2 with the MSCErrorEvent text. 99999 is in
	 * neither and becomes type 2 with an empty description.
	 */
	public static SpeechRecordError analyseError(int errorCode, String msg){
		String errorDes = "";
		int type = UnknownError;
		// The engine table is checked first, so any code it defines takes precedence over the MSC
		// switch. Every other code, including those the switch does not list, falls to MSXError,
		// so type leaves this block as EngineError or MSXError.
		if(EngineErrorCode.getErrorCode().hasErrorDefine(errorCode)){
			type = EngineError;
		}else{
			type = MSXError;
		}

		if(type == MSXError){
			// The switch has no default branch, so an unlisted code gives an empty string here.
			errorDes = MSCErrorEvent.infoToErrorID(errorCode);
		}else if(type == EngineError){
			// The membership test above already succeeded, so the key exists here. Its text can
			// still be empty, as with 0x7010.
			errorDes = EngineErrorCode.getErrorCode().getErrorDesc(errorCode);
		}else{
			errorDes = AppErrorCode.getErrorCode().getErrorDesc(errorCode);
		}
		
		// A fresh instance is built for every call, so two records for the same code are separate
		// objects and share no state.
		SpeechRecordError se = new SpeechRecordError();
		se.mErrorCode = errorCode;
		se.mErrorType = type;
		se.mErrorDesc = errorDes;
		return se;
	}


	/**
	 * Stateless lookup for MSC-style codes, laid out in blocks such as 101xx, 102xx, 103xx and a
	 * separate 1201xx block, each block opened by a base code.
	 */
	static public class MSCErrorEvent {
		/**
		 * Matches the code against fixed cases and returns the text of the matching case. With no
		 * default branch, an unlisted code such as 10132 keeps the initial empty string instead of
		 * yielding null.
		 */
		static public String infoToErrorID(int error){
            String retvalue = "";
            switch(error) {	
            case -2:
                    retvalue = "异常";
                    break;
            case -1:
                    retvalue = "失败";
                    break;
            case 0:
                    retvalue = "函数执行成功";
                    break;
            case 10100:
                    retvalue = "基码";
                    break;
            case 10101:
                    retvalue = "内存越界";
                    break;
            case 10102:
                    retvalue = "文件没有发现";
                    break;
            case 10103:
                    retvalue = "不支持";
                    break;
            case 10104:
            // 10104 and 10116 fall through to share one description; 10116 has no case of its own.
            case 10116:    	
                    retvalue = "没有发现";
                    break;
            case 10105:
                    retvalue = "没有权限";
                    break;
            case 10106:
                    retvalue = "无效的参数";
                    break;
            case 10107:
                    retvalue = "无效的参数值";
                    break;
            case 10108:
                    retvalue = "无效的句柄";
                    break;
            case 10109:
                    retvalue = "无效的数据";
                    break;
            case 10110:
                    retvalue = "没有授权许可";
                    break;
            case 10111:
                    retvalue = "没有初始化";
                    break;
            case 10112:
                    retvalue = "空句柄";
                    break;
            case 10113:
                    retvalue = "溢出";
                    break;
            case 10114:
                    retvalue = "超时";
                    break;
            case 10115:
                    retvalue = "打开文件出错";
                    break;
            case 10117:
                    retvalue = "没有足够的内存";
                    break;
            case 10118:
                    retvalue = "没有数据";
                    break;
            case 10119:
                    retvalue = "没有更多的数据";
                    break;
            case 10120:
                    retvalue = "跳过";
                    break;
            case 10121:
                    retvalue = "已经存在";
                    break;
            case 10122:
                    retvalue = "加载模块失败";
                    break;
            case 10123:
                    retvalue = "忙碌";
                    break;
            case 10124:
                    retvalue = "无效的配置项";
                    break;
            case 10125:
                    retvalue = "版本错误";
                    break;
            case 10126:
                    retvalue = "取消";
                    break;
            case 10127:
                    retvalue = "无效的媒体类型";
                    break;
            case 10128:
                    retvalue = "初始化Config实例";
                    break;
            case 10129:
                    retvalue = "建立句柄";
                    break;
            case 10130:
                    retvalue = "编解码库未加载";
                    break;
            case 10131:
                    retvalue = "用户取消";
                    break;
            case 10200:
                    retvalue = "网络一般错误";
                    break;
            case 10201:
                    retvalue = "打开套接字";
                    break;
            case 10202:
                    retvalue = "套接字连接";
                    break;
            case 10203:
                    retvalue = "套接字接收";
                    break;
            case 10204:
                    retvalue = "发送";
                    break;
            case 10205:
                    retvalue = "接收";
                    break;
            case 10206:
                    retvalue = "无效的套接字";
                    break;
            case 10207:
                    retvalue = "无效的地址";
                    break;
            case 10208:
                    retvalue = "绑定次序";
                    break;
            case 10209:
                    retvalue = "套接字没有打开";
                    break;
            case 10210:
                    retvalue = "没有绑定";
                    break;
            case 10211:
                    retvalue = "没有监听";
                    break;
            case 10212:
                    retvalue = "连接关闭";
                    break;
            case 10213:
                    retvalue = "非数据报套接字";
                    break;
            case 10214:
                    retvalue = "DNS解析错误";
                    break;
            case 10300:
                    retvalue = "消息一般错误";
                    break;
            case 10301:
                    retvalue = "解析";
                    break;
            case 10302:
                    retvalue = "构建";
                    break;
            case 10303:
                    retvalue = "参数出错";
                    break;
            case 10304:
                    retvalue = "Content为空";
                    break;
            case 10305:
                    retvalue = "Content类型无效";
                    break;
            case 10306:
                    retvalue = "Content长度无效";
                    break;
            case 10307:
                    retvalue = "Content编码无效";
                    break;
            case 10308:
                    retvalue = "Key无效";
                    break;
            case 10309:
                    retvalue = "Key为空";
                    break;
            case 10310:
                    retvalue = "会话ID为空";
                    break;
            case 10311:
                    retvalue = "登陆ID为空";
                    break;
            case 10312:
                    retvalue = "同步ID为空";
                    break;
            case 10313:
                    retvalue = "应用ID为空";
                    break;
            case 10314:
                    retvalue = "扩展ID为空";
                    break;
            case 10315:
                    retvalue = "无效的命令";
                    break;
            case 10316:
                    retvalue = "无效的主题";
                    break;
            case 10317:
                    retvalue = "无效的版本";
                    break;
            case 10318:
                    retvalue = "没有命令";
                    break;
            case 10319:
                    retvalue = "没有主题";
                    break;
            case 10320:
                    retvalue = "没有版本号";
                    break;
            case 10321:
                    retvalue = "消息为空";
                    break;
            case 10322:
                    retvalue = "新建响应消息失败";
                    break;
            case 10323:
                    retvalue = "新建Content失败";
                    break;
            case 10324:
                    retvalue = "无效的会话ID";
                    break;
            case 10400:
                    retvalue = "数据库一般错误";
                    break;
            case 10401:
                    // Some texts repeat across codes, such as -2 and 10401 here or 10120 and 10511
                    // later, so a description alone does not identify its code.
                    retvalue = "异常";
                    break;
            case 10402:
                    retvalue = "没有结果";
                    break;
            case 10403:
                    retvalue = "无效的用户";
                    break;
            case 10404:
                    retvalue = "无效的密码";
                    break;
            case 10405:
                    retvalue = "连接出错";
                    break;
            case 10406:
                    retvalue = "无效的SQL";
                    break;
            case 10500:
                    retvalue = "资源一般错误";
                    break;
            case 10501:
                    retvalue = "没有加载";
                    break;
            case 10502:
                    retvalue = "空闲";
                    break;
            case 10503:
                    retvalue = "缺失";
                    break;
            case 10504:
                    retvalue = "无效的名称";
                    break;
            case 10505:
                    retvalue = "无效的ID";
                    break;
            case 10506:
                    retvalue = "无效的映像";
                    break;
            case 10507:
                    retvalue = "写操作";
                    break;
            case 10508:
                    retvalue = "泄露";
                    break;
            case 10509:
                    retvalue = "资源头部错误";
                    break;
            case 10510:
                    retvalue = "数据出错";
                    break;
            case 10511:
                    retvalue = "跳过";
                    break;
            case 10600:
                    retvalue = "合成一般错误";
                    break;
            case 10601:
                    retvalue = "文本结束";
                    break;
            case 10602:
                    retvalue = "文本为空";
                    break;
            case 10700:
                    retvalue = "一般错误";
                    break;
            case 10701:
                    retvalue = "处于不活跃状态";
                    break;
            case 10702:
                    retvalue = "语法错误";
                    break;
            case 10703:
                    retvalue = "没有活跃的语法";
                    break;
            case 10704:
                    retvalue = "语法重复";
                    break;
            case 10705:
                    retvalue = "无效的媒体类型";
                    break;
            case 10706:
                    retvalue = "无效的语言";
                    break;
            case 10707:
                    retvalue = "没有对应的URI";
                    break;
            case 10708:
                    retvalue = "获取URI内容超时";
                    break;
            case 10709:
                    retvalue = "获取URI内容时出错";
                    break;    
            case 10800:
                    retvalue = "（EP）一般错误";
                    break;
            case 10801:
                    retvalue = "（EP）连接没有名字";
                    break;
            case 10802:
                    retvalue = "（EP）不活跃";
                    break;
            case 10803:
                    retvalue = "（EP）初始化出错";
                    break;
            case 11000:
                    retvalue = "登陆成功";
                    break;
            case 11001:
                    retvalue = "无授权";
                    break;
            case 11002:
                    retvalue = "无效的SessionID";
                    break;
            case 11003:
                    retvalue = "错误的SessionID";
                    break;
            case 11004:
                    retvalue = "未登陆";
                    break;
            case 11005:
                    retvalue = "无效的用户";
                    break;
            case 11006:
                    retvalue = "无效的密码";
                    break;
            // Case order has no effect in a switch, so 12000 placed before 11099 changes nothing
            // about matching.
            case 12000:
                    retvalue = "HTTP错误基码";
                    break;
            case 11099:
                    retvalue = "系统错误";
                    break;
            case 120100:
                    retvalue = "自定义错误码基码";
                    break;
            case 120101:
                    retvalue = "加载库失败";
                    break;
            case 120102:
                    retvalue = "库本身有问题";
                    break;
            case 120103:
                    retvalue = "没有获取到本地麦克风";
                    break;
            case 120104:
                    retvalue = "函数调用顺序错误";
                    break;
            case 120105:
                    retvalue = "通信IO错误";
                    break;
            case 120106:
                    retvalue = "通信沙箱安全错误";
                    break;
            }
            return retvalue;
		}
	}
	
	/**
	 * Engine codes kept in a HashMap. analyseError uses the key set to decide whether a code is an
	 * engine error, and uses the values for its description.
	 */
	static public class EngineErrorCode{
		/**
		 * Created eagerly when the class initializes, so the map is fully filled before
		 * getErrorCode can hand it out. The public constructor still allows other, independent
		 * copies, each with its own map.
		 */
		static private EngineErrorCode sEngineErrorCode = new EngineErrorCode();
		
		/**
		 * Keys are boxed Integers, so int arguments autobox and are compared by value, not
		 * identity.
		 */
		private Map<Integer, String> Errors = new HashMap<Integer, String>();
		
		public EngineErrorCode(){
			// 0x80000000 does not fit a positive int, so as an int literal it equals
			// Integer.MIN_VALUE (-2147483648). analyseError given that value therefore classifies
			// it as EngineError.
			Errors.put(0x80000000, "FAIL");
			Errors.put(6, "无效参数");
			Errors.put(3, "不支持");
			Errors.put(7, "数据大小");
			Errors.put(8, "已经存在");
			Errors.put(9, "边界溢出");
			Errors.put(10, "无响应");
			Errors.put(11, "已经取消");
			Errors.put(12, "正在取消");
			Errors.put(16, "初始化失败");
			Errors.put(17, "没有初始化");
			Errors.put(19, "无更多数据");
			Errors.put(20, "未能通过版本验证");
			Errors.put(23, "无效配置");
			Errors.put(24, "已经初始化");
			Errors.put(15, "获取结果类型");
			Errors.put(32, "创建实例");
			Errors.put(33, "销毁实例");
			Errors.put(34, "参数未设置");
			Errors.put(35, "参数类型不存在");
			Errors.put(36, "缓冲区大小不够");
			Errors.put(37, "无评测文本");
			Errors.put(38, "无评测语音");
			Errors.put(39, "开启流程失败");
			Errors.put(40, "非法数据");
			Errors.put(41, "正在忙");

			Errors.put(48, "加载模块失败");
			Errors.put(49, "配置管理器没有初始化");
			Errors.put(50, "不支持的反序列化题型");
			Errors.put(51, "全局参数配置文件不存在");
			Errors.put(52, "配置项缺失");
			Errors.put(53, "无效路径");

			Errors.put(0x103, "无效句柄");
			Errors.put(0x201, "申请内存");
			Errors.put(0x204, "无效指针");
			Errors.put(0x205, "空指针");
			Errors.put(0x206, "读内存");
			Errors.put(0x208, "内存不足");
			Errors.put(0x209, "缓冲区大小不足");

			Errors.put(0x301, "打开文件");
			Errors.put(0x302, "读文件");
			Errors.put(0x303, "写文件");
			Errors.put(0x307, "文件路径");

			Errors.put(0x501, "加载资源");
			Errors.put(0x502, "资源缺失");
			Errors.put(0x509, "资源头冲突");
			Errors.put(0x50A, "资源数据冲突");
			Errors.put(0x50C, "加载资源包");
			Errors.put(0x50E, "资源不存在");
			Errors.put(0x50F, "资源正在被使用");
			Errors.put(0x510, "无效资源项配置");
			Errors.put(0x511, "资源略过");
			Errors.put(0x512, "资源加载器缺失");
			Errors.put(0x513, "资源创建失败");
			Errors.put(0x514, "资源重复加载");

			Errors.put(0x601, "加载评测控制器失败");
			Errors.put(0x602, "无法获取流程管理器指针");
			Errors.put(0x603, "数据管理器指针为空");
			Errors.put(0x604, "加载录音环境检查模块失败");
			Errors.put(0x621, "加载数据管理器失败");
			Errors.put(0x622, "获取数据管理器指针失败");

			Errors.put(0x641, "加载流程管理器失败");
			Errors.put(0x642, "流程管理器没有初始化");
			Errors.put(0x643, "指定的流程不存在");
			Errors.put(0x644, "流程管理器重复初始化");
			Errors.put(0x645, "超出了最大流程数");
			Errors.put(0x646, "创建流程失败");

			Errors.put(0x660, "获得模块实例失败");

			Errors.put(0x901, "时间狗过期");
			Errors.put(0x902, "授权数不够");
			Errors.put(0x903, "读写授权失败");
			Errors.put(0x904, "读硬件ID失败");
			Errors.put(0x905, "没有授权");
			Errors.put(0x906, "创建狗管理器");
			Errors.put(0x907, "没有插入狗");

			// Hex and decimal keys share one map and only the int value matters. For example,
			// 12289 below equals 0x3001 and 2055 equals 0x807, and neither collides with a hex
			// entry here.
			Errors.put(0x7001, "无语音或音量太小");
			Errors.put(0x7006, "乱读或严重漏读");
			Errors.put(0x7008, "信噪比低或有效语音过短");
			Errors.put(0x7012, "截幅");
			Errors.put(0x7020, "喷话筒");
			Errors.put(0x7013, "语音较短");
			Errors.put(0x7014, "语音过短");
			Errors.put(0x7030, "高频空洞");

			Errors.put(0x7002, "音频数据长度过短");
			Errors.put(0x7003, "不正常的语音数据");
			Errors.put(0x7004, "乱说");
			Errors.put(0x7009, "非试卷数据");
			Errors.put(0x700A, "试卷内容有误");
			Errors.put(0x700B, "录音格式有误");
			Errors.put(0x700E, "前几题出现过异常");
			Errors.put(0x700F, "其他评测数据异常，包括错读、漏读、恶意录入、试卷内容等错误");
			// This entry's description is empty, so getErrorDesc returns the same "" as for an
			// unknown code. Only hasErrorDefine tells the two apart, and analyseError still types
			// this code EngineError.
			Errors.put(0x7010, "");
			Errors.put(0x7011, "没有输入，请检测录音设备是否连接正常");
			Errors.put(0x7015, "试卷格式有误");
			Errors.put(0x7016, "存在未登录词");
			Errors.put(0x7017, "自适应文本不符合要求");
			Errors.put(0x7018, "自适应语音不符合要求");
			Errors.put(0x7019, "仅部分子任务自适应成功");

			Errors.put(0x2001, "实例初始化失败");
			Errors.put(0x2002, "实例已经异常");
			Errors.put(0x2003, "实例评测试卷未设置");
			Errors.put(0x200D, "实例未评测");
			Errors.put(0x200E, "实例已经评测");
			Errors.put(0x200F, "实例繁忙");
			Errors.put(0x2010, "实例状态无效");
			Errors.put(0x2011, "实例仅部分评测");

			// Decimal keys in the 12289 to 12292 run form a contiguous block of their own and are
			// looked up exactly like the hex entries.
			Errors.put(12289, "连接超时");
			Errors.put(12290, "接收数据超时");
			Errors.put(12291, "服务端已关闭连接");
			Errors.put(12292, "找不到服务器");

			Errors.put(2055, "找不到数据");
		}
		
		/**
		 * Returns the shared instance that both analyse methods use, so every caller reads the
		 * same map.
		 */
		static public EngineErrorCode getErrorCode(){
			return sEngineErrorCode;
		}
		
		/**
		 * The containsKey guard turns a missing key into "" instead of the null that HashMap.get
		 * would return. This costs two hash lookups per call.
		 */
		public String getErrorDesc(int errorCode){
			if(Errors.containsKey(errorCode)){
				return Errors.get(errorCode);
			}
			return "";
		}
		
		/**
		 * True for every listed key, including one whose text is empty. This, not a non-empty
		 * description, is what analyseError uses to choose EngineError.
		 */
		public boolean hasErrorDefine(int errorCode){
			return Errors.containsKey(errorCode);
		}
	}
	
	
	/**
	 * Application-level codes grouped in thousands, each group opened by a base entry such as
	 * 1000, 2000, 3000 or 4000. analyseAppError reads descriptions from it.
	 */
	static public class AppErrorCode{
		/**
		 * Eager singleton built when the class initializes, like the engine table. Its map is
		 * filled once and then only read.
		 */
		static private AppErrorCode sAppErrorCode = new AppErrorCode();
		
		private Map<Integer, String> Errors = new HashMap<Integer, String>();
		

		/**
		 * Two groups hold only their base code, 2000 and 3000 beyond 3001, so for example 2001 is
		 * not defined and describes as "".
		 */
		public AppErrorCode(){
			Errors.put(1000, "评测功能错误基码");
			Errors.put(1001, "评测取结果超时");

			Errors.put(2000, "听写功能错误基码");

			Errors.put(3000, "合成功能错误基码");
			Errors.put(3001, "TTS处理器错误");

			Errors.put(4000, "辅助功能错误基码");
			Errors.put(4001, "皮肤加载出错");
			Errors.put(4002, "登录超时");
			Errors.put(4003, "下载超时");
			Errors.put(4004, "无录音数据");
			Errors.put(4005, "Socket连接超时");
		}
		
		/**
		 * Returns the shared instance, so both analyse methods see one map.
		 */
		static public AppErrorCode getErrorCode(){
			return sAppErrorCode;
		}
		
		/**
		 * Same fallback as the engine table: an unlisted code such as 1002 returns "" rather than
		 * null.
		 */
		public String getErrorDesc(int errorCode){
			if(Errors.containsKey(errorCode)){
				return Errors.get(errorCode);
			}
			return "";
		}
		
		/**
		 * analyseAppError does not consult this, so an undefined code still becomes an AppError
		 * record. Callers that need to know whether a code is listed must ask here.
		 */
		public boolean hasErrorDefine(int errorCode){
			return Errors.containsKey(errorCode);
		}
	}
}
