/*
 * Holds app-wide constants and mutable static state: log tags, key names, the server JDBC
 * settings, a storage path, and for each local table a CREATE, DROP and SELECT statement plus its
 * bare name. No logic runs here except the static initializers of DBADDRESS and PATH, which
 * execute once when the class is first initialized. The non-final fields act as globals shared by
 * every caller, so a value written by one screen is what the next reader sees, with no locking or
 * persistence in this class.
 */
package com.health.patient.tool;

import android.os.Environment;

public class Define {
	/**
	 * A compile-time constant, so its value is inlined into the classes that read it; changing it
	 * means rebuilding those callers too.
	 */
	public static final boolean DEFAULT_DEBUG = true;	
	/**
	 * These key names are not final, so any class may reassign them and every later reader sees
	 * the new string.
	 */
	public static String WEB_POST_USER_KEY_LOGINID = "LoginID";
	public static String WEB_POST_USER_KEY_PASSWORD = "Password";
	public static String WEB_POST_USER_KEY_USERID="UserID";
	/**
	 * Session values start empty and are set at runtime; as plain statics they last only as long
	 * as the process, and this class never saves them.
	 */
	public static String USER_CardId = "";
	public static String USER_NAME = "";
	public static String TenantId = "";
	/**
	 * Mutable int that starts at 220; like the other non-final fields it can be overwritten from
	 * anywhere.
	 */
	public static int USER_jjHeart =220;
	public static String USER_PASSSWORD = "";
	public static boolean existPrescription = false;
    public static final String CountSettingFileName = "count_setting";

	public static final String DEFAULT_TAG = "HuanZhe";
    public static final String LOGTAG_INFO = "App Runtime Info";
    public static final String LOGTAG_ERROR = "App Runtime Error";
    public static final String PRE_USER = "user";
    public static final String PUSH_MESSAGE = "message";
    public static final String DB_NAMES = "jiangkangzhuhoude";
	public static final String DBUSER = "health";
	public static final String DBPASSWORD = "health";

	/**
	 * JDBC address of the server's MySQL (port 3306 is MySQL's default); the system property
	 * "health.dbaddress" overrides it.
	 */
	public static final String DBADDRESS = System.getProperty("health.dbaddress", "jdbc:mysql://127.0.0.1:3306/health");
	/**
	 * Device identity fields start as empty strings, never null, so readers should treat an empty
	 * value as not yet set.
	 */
	public static String DeviceUUID = "";
	public static String DEVICE_ADDRESS = "";
	
	/**
	 * Key strings, all compile-time constants inlined into every class that uses them.
	 */
	public static final String YUYUE_PHONE = "yuyuephone";
	public static final String YUYUE_NAME = "useryuyue";
	public static final String YUYUE_MIMA = "yuyuemima";
	public static final String YUYUE_TIME = "yuyueshijian";
	public static final String DEVICE_USERID = "userid";
	public static final String DEVICE_CHANID = "channelid";
	/**
	 * Running float totals that start at 0; float addition loses precision as a sum grows, e.g.
	 * past 16,777,216 adding 1 no longer changes the value.
	 */
	public static float TDSUM = 0;
	public static float WKSUM = 0;
    /**
     * Status flags and a URL: isUpdate alone starts true, the others start false or empty.
     */
    public static boolean isDownloade = false;
    public static boolean isUpdate = true;
    public static String apkUrl = "";
    public static boolean isOffLine = false;

    public static final int DB_VERSION = 1;
   
    /**
     * Not a compile-time constant: the external storage root is read once when Define is
     * initialized, so a root of /storage/emulated/0 gives /storage/emulated/0/boxie/health_heart
     * and later storage changes are not picked up. Reading PATH or any non-final field triggers
     * that initialization.
     */
    public static final String PATH = Environment.getExternalStorageDirectory()
                                        + "/boxie/health_heart";
	/**
	 * Each CREATE string is joined from literal pieces into one compile-time constant; every
	 * column fragment must end in a comma except the last, so adding a column after user_idcard_ad
	 * means first adding a comma to that line. Every table in this class uses id INTEGER PRIMARY
	 * KEY as its row key.
	 */
	public static final String USER_TABLE_CREATE = "CREATE TABLE userinfo ( id INTEGER PRIMARY KEY ,"
					  	+ "user_name varchar(45) DEFAULT NULL,"
						+ "user_sex varchar(45) DEFAULT NULL,"
						+ "user_birthday varchar(45) DEFAULT NULL,"
						+ "user_idcard varchar(45) DEFAULT NULL,"
						+ "user_mima varchar(45) DEFAULT NULL,"
						+ "user_phone varchar(45) DEFAULT NULL,"
						+ "user_email varchar(45) DEFAULT NULL,"
						+ "user_address varchar(45) DEFAULT NULL,"
						+ "user_devid_ad varchar(50) DEFAULT NULL,"
						+ "user_idcard_ad varchar(45) DEFAULT NULL"
						+ ")";
	public static final String USER_TABLE_DROP = "DROP TABLEuserinfo";
	public static final String USER_TABLE_SELECT = "SELECT * FROM userinfo";
    /**
     * Table names are repeated by hand inside the CREATE, DROP and SELECT strings, so renaming a
     * table means editing all four constants of its group.
     */
    public static final String USER_TABLE_NAME = "userinfo";

	/**
	 * Weight and fat are declared as varchar(5) text, not as numeric columns.
	 */
	public static final String BODY_TABLE_CREATE = "CREATE TABLE health ( id INTEGER PRIMARY KEY ,"
			+ "cardnumber varchar(45) DEFAULT NULL,"
			+ "weight varchar(5) DEFAULT NULL,"
			+ "totalfat varchar(5) DEFAULT NULL"
			+ ")";
	public static final String BODY_TABLE_DROP = "DROP TABLEhealth";
	public static final String BODY_TABLE_SELECT = "SELECT * FROM health";
	public static final String BODY_TABLE_NAME = "health";

	/**
	 * Holds only a user_name column besides id.
	 */
	public static final String HR_TABLE_CREATE = "CREATE TABLE tb_chufang_hr (id INTEGER PRIMARY KEY ,"
						+ "user_name varchar(111) DEFAULT NULL"
						+ ")";
	public static final String HR_TABLE_DROP = "DROP TABLE tb_chufang_hr";
	public static final String HR_TABLE_SELECT = "SELECT * FROM tb_chufang_hr";
	public static final String HR_TABLE_NAME = "tb_chufang_hr";

	public static final String FC_TABLE_CREATE = "CREATE TABLE tb_fc ( id INTEGER PRIMARY KEY ,"
						+ "user_idcard varchar(45) DEFAULT NULL,"
						+ "fc varchar(5) DEFAULT NULL"
						+ ")";
	public static final String FC_TABLE_DROP = "DROP TABLEtb_fc";
	public static final String FC_TABLE_SELECT = "SELECT * FROM tb_fc";
	public static final String FC_TABLE_NAME = "tb_fc";

	public static final String BONE_TABLE_CREATE = "CREATE TABLE tb_bone ( id INTEGER PRIMARY KEY ,"
			+ "PEOPLENUM varchar(45) DEFAULT NULL,"
			+ "T varchar(5) DEFAULT NULL"
			+ ")";
	public static final String BONE_TABLE_DROP = "DROP TABLEtb_bone";
	public static final String BONE_TABLE_SELECT = "SELECT * FROM tb_bone";
	public static final String BONE_TABLE_NAME = "tb_bone";

	public static final String LUNG_TABLE_CREATE = "CREATE TABLE tb_lung ( id INTEGER PRIMARY KEY ,"
			+ "user_idcard varchar(45) DEFAULT NULL,"
			+ "test_onesratio varchar(5) DEFAULT NULL"
			+ ")";
	public static final String LUNG_TABLE_DROP = "DROP TABLEtb_lung";
	public static final String LUNG_TABLE_SELECT = "SELECT * FROM tb_lung";
	public static final String LUNG_TABLE_NAME = "tb_lung";

	/**
	 * Unlike the other tables, this one has INTEGER count and state columns and a NOT NULL
	 * datetime, so every insert must supply datetime.
	 */
	public static final String MESSAGE_TABLE_CREATE = "CREATE TABLE tb_message (id INTEGER PRIMARY KEY ,"
			+ "user_id varchar(100) DEFAULT NULL,"
			+ "datetime unvarchar(50) NOT NULL, count INTEGER, state INTEGER"
			+ ")";
	public static final String MESSAGE_TABLE_DROP = "DROP TABLE tb_message";
	public static final String MESSAGE_TABLE_SELECT = "SELECT * FROM tb_message";
	public static final String MESSAGE_TABLE_NAME = "tb_message";

	/**
	 * Widest table here: 21 measurement columns besides id, all declared varchar, so numbers are
	 * kept as text and a numeric sort or comparison needs a cast in SQL or parsing in Java.
	 */
	public static final String DANGAN_TABLE_CREATE = "CREATE TABLE tb_cardiovascular ( id INTEGER PRIMARY KEY ,"
			+ "PEOPLENUM varchar(45) DEFAULT NULL,"
			+ "SEVR varchar(5) DEFAULT NULL,"
			+ "HEIGHT varchar(5) DEFAULT NULL,"
			+ "WEIGHT varchar(5) DEFAULT NULL,"
			+ "AI varchar(5) DEFAULT NULL,"
			+ "HR varchar(10) DEFAULT NULL,"
			+ "SBP varchar(5) DEFAULT NULL,"
			+ "DBP varchar(5) DEFAULT NULL,"
			+ "TEST_TIME varchar(20) DEFAULT NULL,"
			+ "TIWEN varchar(50) DEFAULT NULL,"
			+ "BMI varchar(50) DEFAULT NULL,"
			+ "TIZHILV varchar(50) DEFAULT NULL,"
			+ "GUMIDU varchar(50) DEFAULT NULL,"
			+ "FEIJINENG varchar(50) DEFAULT NULL,"
			+ "FC varchar(50) DEFAULT NULL,"
			+ "ED varchar(50) DEFAULT NULL,"
			+ "SW varchar(50) DEFAULT NULL,"
			+ "SD varchar(5) DEFAULT NULL,"
			+ "PP varchar(5) DEFAULT NULL,"
			+ "SBP2 varchar(5) DEFAULT NULL,"
			+ "testid varchar(5) DEFAULT NULL"
			+ ")";
	public static final String DANGAN_TABLE_DROP = "DROP TABLEtb_cardiovascular";
	public static final String DANGAN_TABLE_SELECT = "SELECT * FROM tb_cardiovascular";
	public static final String DANGAN_TABLE_NAME = "tb_cardiovascular";

	/**
	 * The four plan columns are declared varchar(5000), wider than any other column in this class.
	 */
	public static final String SHANSHI_TABLE_CREATE = "CREATE TABLE shanshiinfo ( id INTEGER PRIMARY KEY ,"
			+ "UserId varchar(45) DEFAULT NULL,"
			+ "ProblemId varchar(45) DEFAULT NULL,"
			+ "problename varchar(45) DEFAULT NULL,"
			+ "zao_plan varchar(5000) DEFAULT NULL,"
			+ "zhong_plan varchar(5000) DEFAULT NULL,"
			+ "wan_plan varchar(5000) DEFAULT NULL,"
			+ "lingshi_plan varchar(5000) DEFAULT NULL"
			+ ")";
	public static final String SHANSHI_TABLE_DROP = "DROP TABLEshanshiinfo";
	public static final String SHANSHI_TABLE_SELECT = "SELECT * FROM shanshiinfo";
	public static final String SHANSHI_TABLE_NAME = "shanshiinfo";

	/**
	 * The generic names TABLE_CREATE, TABLE_DROP, TABLE_SELECT and TABLE_NAME all belong to the
	 * userproblemphone table.
	 */
	public static final String TABLE_CREATE = "CREATE TABLE userproblemphone ( id INTEGER PRIMARY KEY,"
			   + "UserId varchar(45) DEFAULT NULL, "
			   + "ProblemId varchar(45) DEFAULT NULL,"
			   + "problename varchar(300) DEFAULT NULL,"
			   + "aerobics_plan varchar(500) DEFAULT NULL,"
			   + "strength_plan varchar(500) DEFAULT NULL,"
				   + "Gymnastics_plan varchar(500) DEFAULT NULL,"
				   + "respiratory_plan varchar(500) DEFAULT NULL"
			   + ")";

	public static final String TABLE_DROP = "DROP TABLEuserproblemphone";
	public static final String TABLE_SELECT = "SELECT * FROM userproblemphone";
	public static final String TABLE_NAME = "userproblemphone";

	/**
	 * Keeps UserId and user_id as two separate columns, so a query has to name the one it means.
	 */
	public static final String USERDANGAN_TABLE_CREATE = "CREATE TABLE user_bodydate_phone ( id INTEGER PRIMARY KEY ,"
			   + "UserId varchar(45) DEFAULT NULL,"
			   + "user_id varchar(45) DEFAULT NULL,"
			   + "ai varchar(30) DEFAULT NULL,"
			   + "weight varchar(20) DEFAULT NULL,"
			   + "height varchar(15) DEFAULT NULL,"
			   + "sevr varchar(10) DEFAULT NULL,"
			   + "bmi varchar(10) DEFAULT NULL,"
			   + "tizhilv varchar(50) DEFAULT NULL,"
			   + "body_type varchar(13) DEFAULT NULL,"
			   + "bone_t varchar(20) DEFAULT NULL,"
			   + "lung_fev varchar(20) DEFAULT NULL,"
			   + "fc varchar(10) DEFAULT NULL,"
			   + "sbp varchar(20) DEFAULT NULL,"
			   + "dbp varchar(10) DEFAULT NULL,"
			   + "temperature varchar(20) DEFAULT NULL,"
			   + "hr varchar(10) DEFAULT NULL"
			   + ")";

	public static final String USERDANGAN_TABLE_DROP = "DROP TABLEuser_bodydate_phone";
	public static final String USERDANGAN_TABLE_SELECT = "SELECT * FROM user_bodydate_phone";
	public static final String USERDANGAN_TABLE_NAME = "user_bodydate_phone";

	public static final String EXPERT_TABLE_CREATE = "CREATE TABLE tb_expertinfo ( id INTEGER PRIMARY KEY ,"
			+ "expert_id varchar(111) DEFAULT NULL,"
			+ "expert_detail varchar(500) DEFAULT NULL"
			+ ")";
	public static final String EXPERT_TABLE_DROP = "DROP TABLEtb_expertinfo";
	public static final String EXPERT_TABLE_SELECT = "SELECT * FROM tb_expertinfo";
	public static final String EXPERT_TABLE_NAME = "tb_expertinfo";

	/**
	 * tb_bussness_org and tb_business_sports declare the same columns with the same widths;
	 * tb_business_diet below uses different widths and adds com_type.
	 */
	public static final String ORG_TABLE_CREATE = "CREATE TABLE tb_bussness_org ( id INTEGER PRIMARY KEY ,"
					+ "com_name varchar(111) DEFAULT NULL,"
					+ "com_phone varchar(20) DEFAULT NULL,"
					+ "com_address varchar(115) DEFAULT NULL,"
					+ "com_image varchar(111) DEFAULT NULL,"
					+ "up_date varchar(20) DEFAULT NULL,"
					+ "com_province varchar(11) DEFAULT NULL,"
					+ "com_city varchar(11) DEFAULT NULL,"
					+ "com_service varchar(500) DEFAULT NULL"
				    + ")";
	public static final String ORG_TABLE_DROP = "DROP TABLEtb_bussness_org";
	public static final String ORG_TABLE_SELECT = "SELECT * FROM tb_bussness_org";
	public static final String ORG_TABLE_NAME = "tb_bussness_org";

	public static final String SPORT_TABLE_CREATE = "CREATE TABLE tb_business_sports ( id INTEGER PRIMARY KEY ,"
			+ "com_name varchar(111) DEFAULT NULL,"
			+ "com_phone varchar(20) DEFAULT NULL,"
			+ "com_address varchar(115) DEFAULT NULL,"
			+ "com_image varchar(111) DEFAULT NULL,"
			+ "up_date varchar(20) DEFAULT NULL,"
			+ "com_province varchar(11) DEFAULT NULL,"
			+ "com_city varchar(11) DEFAULT NULL,"
			+ "com_service varchar(500) DEFAULT NULL"
			+ ")";
	public static final String SPORT_TABLE_DROP = "DROP TABLEtb_business_sports";
	public static final String SPORT_TABLE_SELECT = "SELECT * FROM tb_business_sports";
	public static final String SPORT_TABLE_NAME = "tb_business_sports";

	public static final String SHANGJIA_TABLE_CREATE = "CREATE TABLE tb_business_diet ( id INTEGER PRIMARY KEY ,"
				+ "com_name varchar(45) DEFAULT NULL,"
				+ "com_phone varchar(45) DEFAULT NULL,"
				+ "com_address varchar(45) DEFAULT NULL,"
				+ "com_image varchar(500) DEFAULT NULL,"
				+ "up_date varchar(50) DEFAULT NULL,"
				+ "com_province varchar(50) DEFAULT NULL,"
				+ "com_city varchar(50) DEFAULT NULL,"
				+ "com_service varchar(50) DEFAULT NULL,"
				+ "com_type varchar(5) DEFAULT NULL"
				+ ")";
	public static final String SHANGJIA_TABLE_DROP = "DROP TABLEtb_business_diet";
	public static final String SHANGJIA_TABLE_SELECT = "SELECT * FROM tb_business_diet";
	public static final String SHANGJIA_TABLE_NAME = "tb_business_diet";

	/**
	 * Last table group: four text columns plus id.
	 */
	public static final String HELP_TABLE_CREATE = "CREATE TABLE tb_help ( id INTEGER PRIMARY KEY ,"
					+ "sport_attention varchar(45) DEFAULT NULL,"
					+ "train_attention varchar(5) DEFAULT NULL,"
					+ "jineng_attention varchar(5) DEFAULT NULL,"
					+ "aboutus varchar(5) DEFAULT NULL"
					+ ")";
		public static final String HELP_TABLE_DROP = "DROP TABLEtb_help";
		public static final String HELP_TABLE_SELECT = "SELECT * FROM tb_help";
		public static final String HELP_TABLE_NAME = "tb_help";
}
