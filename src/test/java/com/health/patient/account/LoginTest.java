/*
 * Drives the welcome, login, forgotten-password and change-password screens under Robolectric
 * against the test backend. For each screen it checks where the screen leads, which toasts it
 * shows, what it saves to the userInfo preferences and what changes in the backend's users table.
 * The helpers open the login screen only after it has set its service path, then type credentials
 * and click. They read the next started activity's class name without consuming it, so a test can
 * poll it with waitUntil and then assert on the same value.
 */
package com.health.patient.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.dorrizo.patient.R;
import com.health.patient.AppTestBase;
import com.health.patient.houtai.InnerContacts;
import com.health.patient.tool.Define;
import com.health.patient.ui.ForgotPwdActivity_;
import com.health.patient.ui.HomeActivity_;
import com.health.patient.ui.LoginActivity_;
import com.health.patient.ui.ModifyPwdActivity_;
import com.health.patient.ui.WelcomeActivity_;

public class LoginTest extends AppTestBase {

	private SharedPreferences prefs() {
		// This is the preferences file that the tests seed with a saved login and read back after
		// logging in.
		return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
	}

	private static String next(Activity activity) {
		// peek leaves the intent queued, so every poll and the assertion after it see the same
		// started activity. It returns null while nothing has started.
		Intent intent = shadowOf(activity).peekNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	private LoginActivity_ openLogin() {
		LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
		// startBackend clears REST_SERVICE_PATH, so the screen has set it once this returns, and
		// clicks made after that use the backend.
		waitUntil(() -> !InnerContacts.REST_SERVICE_PATH.isEmpty());
		return login;
	}

	private void login(LoginActivity_ login, String name, String password) {
		type(login, R.id.login_login, name);
		type(login, R.id.login_password, password);
		login.findViewById(R.id.login_btn).performClick();
	}

	@Test
	public void startWithoutSavedLoginLandsOnLogin() {
		WelcomeActivity_ welcome = Robolectric.buildActivity(WelcomeActivity_.class).setup().get();
		// The welcome screen starts its next activity asynchronously, so the test polls before
		// asserting.
		waitUntil(() -> next(welcome) != null);
		assertEquals(LoginActivity_.class.getName(), next(welcome));
	}

	@Test
	public void savedLoginGoesStraightHome() {
		// Seeds a full saved login, including both service URLs, which lets the welcome screen go
		// home without the login screen.
		prefs().edit().putString("UserName", LOGIN).putString("UserPwd", PASSWORD).putString("TenantId", TENANT)
				.putString("SvcUrl", backend.root() + "/svc").putString("BlueSvcUrl", backend.root() + "/blue").commit();
		WelcomeActivity_ welcome = Robolectric.buildActivity(WelcomeActivity_.class).setup().get();
		waitUntil(() -> next(welcome) != null);
		assertEquals(HomeActivity_.class.getName(), next(welcome));
		assertEquals(CARD, Define.USER_CardId);
		// The test expects 220 - 58 = 162 for the seeded user once the saved login has been used.
		assertEquals(220 - 58, Define.USER_jjHeart);
	}

	@Test
	public void loginByHandOpensHomeAndSavesTheLogin() {
		LoginActivity_ login = openLogin();
		assertEquals(backend.root() + "/svc", InnerContacts.REST_SERVICE_PATH);
		login(login, LOGIN, PASSWORD);
		waitUntil(() -> next(login) != null);
		assertEquals(HomeActivity_.class.getName(), next(login));
		// The toast is awaited after the next activity is queued, because the test does not assume
		// the two happen in order.
		waitForToast("登录成功!");
		assertEquals(LOGIN, prefs().getString("UserName", ""));
		assertEquals(backend.root() + "/blue", prefs().getString("BlueSvcUrl", ""));
		assertEquals(TENANT, Define.TenantId);
	}

	@Test
	public void loginErrorsGiveTheirToasts() {
		LoginActivity_ login = openLogin();
		// Three failures in a row on one screen: an empty password, an unknown user and a wrong
		// password. The checks at the end show none of them started an activity or saved a
		// UserName.
		login(login, LOGIN, "");
		waitForToast("用户名或密码不能为空！");
		login(login, "nobody", PASSWORD);
		waitForToast("用户不存在!");
		login(login, LOGIN, "wrong");
		waitForToast("密码错误!");
		assertNull(next(login));
		assertEquals("", prefs().getString("UserName", ""));
	}

	@Test
	public void loginWithoutTheHospitalListSaysSoOrUsesTheSavedService() {
		// Without the first hospitals row, the first attempt is expected to time out. For that
		// reason the screen is built directly, skipping openLogin's wait for a service path.
		backend.table("hospitals").remove(0);
		LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
		login(login, LOGIN, PASSWORD);
		// The dialog is taken right after the click, so the wait covers that request finishing
		// before its toast is checked.
		Dialog progress = ShadowDialog.getLatestDialog();
		waitUntil(() -> !progress.isShowing());
		waitForToast("请求超时!");

		// the service that the start read from the saved login
		InnerContacts.REST_SERVICE_PATH = backend.root() + "/svc";
		InnerContacts.REST_DATASERVICE_PATH = backend.root() + "/blue";
		login(login, LOGIN, PASSWORD);
		waitUntil(() -> next(login) != null);
		assertEquals(HomeActivity_.class.getName(), next(login));
		// SvcUrl holds the path set by hand, which shows the second attempt saved the service it
		// used.
		assertEquals(backend.root() + "/svc", prefs().getString("SvcUrl", ""));
	}

	@Test
	public void forgottenPasswordIsResetToTheCode() {
		LoginActivity_ login = openLogin();
		login.findViewById(R.id.login_forgetpwd).performClick();
		// The first click has no login name yet, so it only shows a prompt. The second click,
		// after typing, opens the confirmation dialog.
		waitForToast("请输入手机号或用户名！");
		type(login, R.id.login_login, LOGIN);
		login.findViewById(R.id.login_forgetpwd).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The reset completes in the background. First a VerificationCode appears on the user row,
		// then the password is awaited until it equals that code, and only then does the test log
		// in with it.
		waitUntil(() -> backend.find("users", "LoginName", LOGIN).has("VerificationCode"));
		String code = backend.find("users", "LoginName", LOGIN).get("VerificationCode").getAsString();
		waitUntil(() -> code.equals(backend.find("users", "LoginName", LOGIN).get("Password").getAsString()));
		login(login, LOGIN, code);
		waitUntil(() -> next(login) != null);
		assertEquals(HomeActivity_.class.getName(), next(login));
	}

	@Test
	public void smsCodeLeadsToANewPassword() {
		loggedIn();
		ForgotPwdActivity_ forgot = Robolectric.buildActivity(ForgotPwdActivity_.class).setup().get();
		// Five digits are rejected as a phone number before any code is sent.
		type(forgot, R.id.zhmm_mobile, "12345");
		forgot.findViewById(R.id.zhmm_yzm_btn).performClick();
		waitForToast("手机号格式不正确！");
		type(forgot, R.id.zhmm_mobile, "13800000001");
		forgot.findViewById(R.id.zhmm_yzm_btn).performClick();
		waitForToast("发送成功!");
		// A wrong code is refused before the phone-number check below is reached.
		type(forgot, R.id.zhmm_yzm, "000000x");
		forgot.findViewById(R.id.zhmm_tijiao_btn).performClick();
		waitForToast("验证码错误！");
		String code = backend.find("users", "LoginName", LOGIN).get("VerificationCode").getAsString();
		type(forgot, R.id.zhmm_yzm, code);
		type(forgot, R.id.zhmm_mobile, "13800000002"); // not the number the code went to
		forgot.findViewById(R.id.zhmm_tijiao_btn).performClick();
		// This check is made right after the click without waiting, and it consumes no intent, so
		// the next getNextStartedActivity reads only the later submit.
		assertNull(shadowOf(forgot).getNextStartedActivity());
		type(forgot, R.id.zhmm_mobile, "13800000001");
		forgot.findViewById(R.id.zhmm_tijiao_btn).performClick();
		Intent modify = shadowOf(forgot).getNextStartedActivity();
		// flag 1 is what the modify screen is opened with on this path. The test fills in no old
		// password there.
		assertEquals(1, modify.getIntExtra("flag", 0));

		ModifyPwdActivity_ screen = Robolectric.buildActivity(ModifyPwdActivity_.class, modify).setup().get();
		type(screen, R.id.pwd_password, "abc123");
		type(screen, R.id.pwd_password1, "abc124");
		screen.findViewById(R.id.pwd_tijiao).performClick();
		// Mismatched new passwords are refused before anything is stored. Correcting the
		// confirmation then completes the change and leads back to login.
		waitForToast("新密码两次输入不一致!");
		type(screen, R.id.pwd_password1, "abc123");
		screen.findViewById(R.id.pwd_tijiao).performClick();
		waitForToast("修改成功!");
		assertEquals("abc123", backend.find("users", "LoginName", LOGIN).get("Password").getAsString());
		assertEquals(LoginActivity_.class.getName(), next(screen));
	}

	@Test
	public void changePasswordChecksTheOldOne() {
		loggedIn();
		// Seeds the UserName that a login would leave in the preferences.
		prefs().edit().putString("UserName", LOGIN).commit();
		ModifyPwdActivity_ screen = Robolectric.buildActivity(ModifyPwdActivity_.class).setup().get();
		type(screen, R.id.pwd_oldpwd, "");
		screen.findViewById(R.id.pwd_tijiao).performClick();
		// An empty old password is reported as an error on its field, not as a toast, and the same
		// applies to a wrong old password.
		assertEquals("不能为空!", ((EditText) screen.findViewById(R.id.pwd_oldpwd)).getError().toString());
		type(screen, R.id.pwd_oldpwd, "bad");
		type(screen, R.id.pwd_password, "new1");
		type(screen, R.id.pwd_password1, "new1");
		screen.findViewById(R.id.pwd_tijiao).performClick();
		assertEquals("原密码输入有误!", ((EditText) screen.findViewById(R.id.pwd_oldpwd)).getError().toString());
		type(screen, R.id.pwd_oldpwd, PASSWORD);
		type(screen, R.id.pwd_password, PASSWORD);
		screen.findViewById(R.id.pwd_tijiao).performClick();
		// The old password is checked first, so only once it is right does reusing it as the new
		// one give this toast.
		waitForToast("原密码不能跟新密码相同!");
		type(screen, R.id.pwd_password, "new1");
		screen.findViewById(R.id.pwd_tijiao).performClick();
		waitForToast("修改成功!");
		// The test asserts only that the stored password is no longer the seeded one.
		assertNotEquals(PASSWORD, backend.find("users", "LoginName", LOGIN).get("Password").getAsString());
	}
}
