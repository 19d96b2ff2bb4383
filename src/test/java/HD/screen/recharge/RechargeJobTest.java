/*
 * Runs one scripted purchase on a booted client and asserts its outcome. A role is created and
 * brought into town, then the recharge screen is opened and its goods list awaited. Eight units of
 * the third item are chosen and the order goes out, and the client's own console output is
 * captured so the unpaid callback can be matched. Next the test checks the server log for the
 * order. Last, it feeds a hand-built eight-item shop reply straight to the recharge data to check
 * that every entry is listed.
 */
package HD.screen.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;
import java.util.concurrent.Callable;

import org.junit.Test;

import HD.screen.component.PropAmountScreen;
import HD.screen.recharge.screen.NormalRecharge;
import HD.screen.recharge.screen.RechargeBaseScreen;
import HD.screen.recharge.screen.RechargeScreen;
import JObject.JObject;
import device.JobTest;
import torveRo.NetReply;

/**
 * 充值：在地图上点充值，服务器的商品列出来，买八个，服务器下单，经九游支付回来是未支付（支付界面关闭）。
 */
public class RechargeJobTest extends JobTest {

	/** 游戏打印的文字（同时照常输出） */
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

	/**
	 * Decodes the whole captured buffer as UTF-8 on every call, so a match anywhere in the output
	 * so far counts.
	 */
	private boolean printed(String s) {
		return new String(printed.toByteArray(), StandardCharsets.UTF_8).contains(s);
	}

	@Test
	public void purchaseFromTheMapComesBackUnpaid() throws Exception {
		final PrintStream out = System.out;
		// Tees every byte to the original stream and to the capture buffer; UTF-8 with autoflush
		// keeps the Chinese callback text searchable as soon as it is printed.
		System.setOut(new PrintStream(new OutputStream() {
			public void write(int b) {
				out.write(b);
				printed.write(b);
			}
		}, true, "UTF-8"));
		bootToEmptyRoleList();

		// 建一个角色，开始，进城，跳过新手教学
		createRoleOnEmptyList("阿力");
		startFirstRoleIntoTown();
		skipNewhandPrompt();

		// 地图上的充值按钮：商品列表到了，等待画面撤掉
		tapUntil("recharge screen", "tap 951 43", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(RechargeBaseScreen.class) != null;
			}
		});
		final RechargeBaseScreen base = desktop(RechargeBaseScreen.class);
		until("goods listed", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// The goods list is taken as loaded once the base screen's later field is null,
				// within 15 seconds.
				return field(RechargeBaseScreen.class, base, "later") == null;
			}
		}, 15000);
		// The item list sits two levels down: the base screen's screen field, a RechargeScreen,
		// holds the NormalRecharge in its connect field.
		NormalRecharge shop = (NormalRecharge) field(RechargeScreen.class,
				field(RechargeBaseScreen.class, base, "screen"), "connect");
		assertTrue(shop.propList.size() == 5);

		// 点第三件（50宝石）
		JObject goods = shop.propList.elementAt(2);
		tapGame(goods.getMiddleX(), goods.getMiddleY());
		until("amount screen", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(PropAmountScreen.class) != null;
			}
		}, 5000);
		phone.pass(500);

		// 数量：上限是服务器给的这件商品的堆叠 99；点 100 只到 99（多过一堆，无害的错）；点 min 回到 1，点两下 +，再点 5：8 个
		final Object center = get(desktop(PropAmountScreen.class), "center");
		assertEquals(99, get(center, "limit"));
		for (String b : new String[] { "100", "min", "+", "+", "5" }) {
			if (b.equals("+")) {
				tapOn(get(center, "amountSlip", "plus"));
			}
			for (Object btn : (Object[]) get(center, "btn")) {
				if (b.equals(get(btn, "s"))) {
					tapOn(btn);
				}
			}
			phone.pass(500);
			if (b.equals("100")) {
				assertEquals(99, get(center, "amountSlip", "amount"));
			}
		}
		assertEquals(8, get(center, "amountSlip", "amount"));
		tapUntil("confirmed", "tap 753 239", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return desktop(PropAmountScreen.class) == null;
			}
		});

		// 服务器下了第 1 号订单，8 个；九游支付以未支付（支付界面关闭）回到游戏的接收者
		until("unpaid", new Callable<Boolean>() {
			public Boolean call() {
				return printed("支付界面关闭: callback orderInfo = 'orderId':'0010000000001'");
			}
		}, 10000);
		assertTrue(printed("AMOUNT:40.00"));
		assertTrue(new String(Files.readAllBytes(server.log.toPath()), StandardCharsets.UTF_8)
				.contains("recharge order 0000000001: 8 x 9201"));
		assertTrue(desktop(RechargeBaseScreen.class) != null);

		// 商店应答（这条由测试交给客户端）列出八件宝石，比参考价表的七格多一件：八件都列出来
		Object data = get(shop, "data");
		for (Vector<?> v : (Vector<?>[]) get(data, "props")) {
			v.removeAllElements();
		}
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		// Reply body: a leading 0 byte, a title, a count of 8, then per item an id 9201+i, a name
		// of (i+1)*50 gems, two bytes, an int, three bytes, the int (i+1)*500 and a label; two
		// ints and a short close it.
		d.writeByte(0);
		d.writeUTF("充值");
		d.writeByte(8);
		for (int i = 0; i < 8; i++) {
			d.writeInt(9201 + i);
			d.writeUTF((i + 1) * 50 + "宝石");
			d.writeByte(34);
			d.writeByte(99);
			d.writeInt(9201);
			d.writeByte(0);
			d.writeByte(0);
			d.writeByte(1);
			d.writeInt((i + 1) * 500);
			d.writeUTF("充值宝石");
		}
		d.writeInt(0);
		d.writeInt(0);
		d.writeShort(0);
		// The reply is an inner class, so its constructor takes the enclosing data object;
		// setAccessible is needed because it is not public.
		Constructor<?> reply = Class.forName("HD.screen.recharge.screen.NormalRecharge$RechargeData$RechargeShopReply")
				.getDeclaredConstructor(data.getClass());
		reply.setAccessible(true);
		((NetReply) reply.newInstance(data)).readData(new ByteArrayInputStream(b.toByteArray()));
		assertEquals(8, shop.propList.size());
	}
}
