/*
 * Follows a rider's withdrawal from the me page's 提现 row through WithDrawActivity to the record
 * list, against ReplacementBackend's accounts and cash records. withdrawPage logs in crowd rider
 * 13800000002 and waits for the balance and minimum, so no test acts before those arrive. Refusals
 * are read from the toast and from cashRecords, which stays at its one seeded record when nothing
 * is submitted. The main test swaps the JVM's default ProxySelector around the submit to record
 * where connections go, restoring it in finally.
 */
package com.pritaza.xianmsdelivery.ui;

import static com.pritaza.xianmsdelivery.AppDriver.mePage;
import static com.pritaza.xianmsdelivery.AppDriver.nextActivity;
import static com.pritaza.xianmsdelivery.AppDriver.open;
import static com.pritaza.xianmsdelivery.AppDriver.runUntil;
import static com.pritaza.xianmsdelivery.AppDriver.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.pritaza.xianmsdelivery.AppDriver;
import com.pritaza.xianmsdelivery.R;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import replacement.ReplacementBackend;

/** Withdrawal: from the me page to WithDrawActivity, its refusals, the record list and the rules. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

	@Before
	public void setUp() {
		AppDriver.backend();
	}

	/** Logs the rider in, opens the me page and clicks its 提现 row. */
	private static MainActivity mePageWithdraw(String account) {
		MainActivity main = mePage(account);
		main.findViewById(R.id.rl_withdraw).performClick();
		return main;
	}

	private static WithDrawActivity withdrawPage() {
		mePageWithdraw("13800000002");
		Intent intent = nextActivity();
		// The 提现 click must start WithDrawActivity for a crowd rider; the assert names the class
		// when it does not.
		assertEquals(WithDrawActivity.class.getName(), intent.getComponent().getClassName());
		WithDrawActivity page = open(WithDrawActivity.class, intent);
		// Waits until both fields the page fills from backend replies are set, so the balance and
		// minimum checks see real values.
		runUntil("the balance and the minimum", () -> page.userBalance != null && page.enchashmentlow > 0);
		return page;
	}

	@Test
	public void crowdRiderWithdrawsToABankCardAndSeesTheRecord() {
		WithDrawActivity page = withdrawPage();
		String screen = screen(page);
		// 86.5 元 is rider 1002's seeded balance.
		assertTrue(screen, screen.contains("86.5 元") && screen.contains("320.0"));

		page.findViewById(R.id.iv_yinlian).performClick();
		// With the bank-card option picked, the bank field opens a picker, and confirming keeps
		// its current bank, 中国工商银行.
		page.findViewById(R.id.ll_kaihu).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		picker.findViewById(R.id.tv_confirm).performClick();
		assertEquals("中国工商银行", ((TextView) page.findViewById(R.id.tv_bank)).getText().toString());
		((TextView) page.findViewById(R.id.et_name)).setText("李众包");
		((TextView) page.findViewById(R.id.et_account)).setText("6222020000000001");
		List<URI> reached = new CopyOnWriteArrayList<>(); // where the app's connections go, as the JVM's proxy selector is asked
		ProxySelector system = ProxySelector.getDefault();
		// Connections ask the default selector for a proxy; answering NO_PROXY lets them go
		// straight through while each URI is recorded.
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				reached.add(uri);
				return List.of(Proxy.NO_PROXY);
			}

			// Does nothing on a failed connection: the selector only records URIs.
			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
		Intent detail;
		try {
			page.findViewById(R.id.btn_withdraw).performClick();
			// The record list opens only after a successful submit, so its intent is taken inside
			// the try.
			detail = nextActivity();
		} finally {
			// Restored in finally so a failing click cannot leave the recording selector in place
			// for later tests.
			ProxySelector.setDefault(system);
		}
		// The submit asked for the root of that host, so its connection went there.
		assertTrue(reached.toString(), reached.contains(URI.create("https://courier-api.example/")));
		assertEquals("提交成功，等待审核", ShadowToast.getTextOfLatestToast());
		// Index 1 is the new record, after the one seeded at index 0.
		ReplacementBackend.CashRecord record = ReplacementBackend.state.cashRecords.get(1);
		assertEquals(86.5, record.amount, 0);
		assertEquals("中国工商银行", record.bankName);
		// The whole balance was withdrawn: round2(86.5 - 86.5) = 0.
		assertEquals(0, ReplacementBackend.account("1002").amount, 0);

		WithDrawDetailActivity list = open(WithDrawDetailActivity.class, detail);
		// The list fills after its own request, so the looper runs until the account number shows.
		runUntil("the record", () -> screen(list).contains("6222020000000001"));
		assertTrue(screen(list), screen(list).contains("银行卡") && screen(list).contains("即将处理"));
	}

	@Test
	public void fullTimeRiderIsToldOnlyCrowdRidersWithdraw() {
		// A full-time rider is refused on the me page itself, and no withdrawal page opens.
		mePageWithdraw("13800000001");
		assertEquals("仅支持众包配送员在线提现", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refusesABalanceAtTheMinimum() {
		synchronized (ReplacementBackend.class) {
			// 10 equals org 1's minimum, and the page asks for more than that, so the request is
			// refused on screen.
			ReplacementBackend.account("1002").amount = 10;
		}
		WithDrawActivity page = withdrawPage();
		((TextView) page.findViewById(R.id.et_name)).setText("李众包");
		((TextView) page.findViewById(R.id.et_account)).setText("li@example.com");
		page.findViewById(R.id.btn_withdraw).performClick();
		assertEquals("余额超过10元才能进行提现申请", ShadowToast.getTextOfLatestToast());
		// Still only the seeded record: nothing reached mg_cashReviewed.
		assertEquals(1, ReplacementBackend.state.cashRecords.size());
	}

	@Test
	public void refusesAMissingAccountNumber() {
		WithDrawActivity page = withdrawPage();
		((TextView) page.findViewById(R.id.et_name)).setText("李众包");
		// With the account number empty, the page refuses before sending, as the unchanged record
		// count shows.
		page.findViewById(R.id.btn_withdraw).performClick();
		assertEquals("请完善提现信息便于提现", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ReplacementBackend.state.cashRecords.size());
	}

	@Test
	public void rulesLinkOpensTheRules() {
		WithDrawActivity page = withdrawPage();
		page.findViewById(R.id.tv_rule).performClick();
		assertEquals(WithDrawRuleActivity.class.getName(), nextActivity().getComponent().getClassName());
	}
}
