/*
 * Tests the product details page with Robolectric against the TestShop server, starting as a guest
 * with the currency set and logging in where a member is needed. open waits until the product name
 * appears, which marks the details as loaded. choose opens the spec dialog, clicks the value found
 * by a recursive button search, and waits until both the dialog and the page show it. Launched
 * screens are read back with next and some are started to check them too, while record reads and
 * changes server data to set up refusals.
 */
package com.zenvizo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.share.widget.ShareDialog;
import com.zenvizo.R;
import com.zenvizo.TestShop;
import com.zenvizo.app.MyApplication;
import com.zenvizo.model.ShoppingGoods;

import cn.sharesdk.onekeyshare.OnekeyShare;

/** The product details page and what it opens: images, spec dialog, cart, buy now, favourites, share, service, more menu. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailsTest extends UserScreens {

	MyApplication app;

	/**
	 * Each test starts as a guest with the currency set; tests that need a member log in
	 * themselves.
	 */
	@Before
	public void guest() {
		app = app();
		currency();
	}

	/**
	 * Dialog counterpart of text: reads a TextView found in the dialog's own layout.
	 */
	static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	GoodsDetailsActivity open(Intent intent) throws Exception {
		GoodsDetailsActivity a = start(GoodsDetailsActivity.class, intent);
		// The name is filled once the product request answers, so a non-empty name means the
		// details have loaded. For an unknown product the name stays empty, so
		// anUnknownProductLeavesThePageEmpty waits on the progress dialog instead.
		TestShop.waitUntil(() -> text(a, R.id.tv_goodsdetails_name).length() > 0);
		return a;
	}

	GoodsDetailsActivity open(String id) throws Exception {
		return open(new Intent(app, GoodsDetailsActivity.class).putExtra("id", id));
	}

	/**
	 * Depth-first search of the view tree for the first Button whose text equals text. It returns
	 * null when none matches, so a missing spec value makes choose fail on the click.
	 */
	static Button button(View view, String text) {
		if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
			return (Button) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			Button found = button(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Opens the spec dialog from the page and picks a value; waits for its stock. */
	Dialog choose(GoodsDetailsActivity a, String value) throws Exception {
		a.findViewById(R.id.relativelayout_classification).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		button(d.findViewById(R.id.linearlayout_container), value).performClick();
		// The dialog header keeps its prompt, starting with "Please", until the choice is applied;
		// after that the page's own label has to show the value too.
		TestShop.waitUntil(() -> !text(d, R.id.textview_choose_classification).startsWith("Please"));
		TestShop.waitUntil(() -> text(a, R.id.textview_classfication_content).contains(value));
		return d;
	}

	static JSONObject record(String key, String field, String value) {
		return TestShop.SERVER.find(key, field, value);
	}

	@Test
	public void detailsShowTheProductInTheUsersCurrency() throws Exception {
		// Logging in as the second seed member switches the prices to USD and records the visit
		// under uid 2.
		logIn("91234567", "mary1234");
		GoodsDetailsActivity a = open("501");
		assertEquals("Phone", text(a, R.id.tv_goodsdetails_name));
		assertEquals("USD 156.00", text(a, R.id.tv_goodsdetails_shop_price));
		assertEquals("USD 195.00", text(a, R.id.tv_goods_yuan_price));
		assertEquals("USD 0.00", text(a, R.id.tv_goods_kuaidi_price));
		assertEquals("35", text(a, R.id.tv_goods_buynum));
		assertEquals(2, ((ViewPager) a.findViewById(R.id.viewPager)).getAdapter().getCount());
		assertEquals("Great phone", text(a, R.id.textview_comment_content));
		assertEquals("Mary", text(a, R.id.textview_comment_name));
		// The latest comment has two pictures, so the second preview shows and the third stays
		// gone.
		assertEquals(View.VISIBLE, a.findViewById(R.id.comment_image_2).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.comment_image_3).getVisibility());
		// The packing and service tabs share one text view, and the parameters tab swaps it for a
		// web view.
		a.findViewById(R.id.textview_packing_text).performClick();
		assertEquals("Phone", text(a, R.id.textview_desc_content));
		a.findViewById(R.id.textview_customer_text).performClick();
		assertEquals("7-day return", text(a, R.id.textview_desc_content));
		a.findViewById(R.id.textview_pro_text).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.webview_desc_params).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.textview_desc_content).getVisibility());
		// the viewer's history counts this product; "guess you like" opens another, same category first
		assertEquals("1", app.getUserInfo().getBrowse());
		assertEquals("501", record("history", "uid", "2").getString("gid"));
		GridView guess = (GridView) a.findViewById(R.id.gridview_element_view);
		guess.performItemClick(null, 0, 0);
		// Opening a suggestion starts a new details page and finishes this one.
		assertEquals("503", next(a, GoodsDetailsActivity.class).getStringExtra("id"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void tappingAnImageOpensTheZoomableViewer() throws Exception {
		GoodsDetailsActivity a = open("501");
		a.findViewById(R.id.comment_image_2).performClick();
		Intent intent = next(a, ImageScaleActivity.class);
		// The second preview passes position 1. The viewer's label counts from 1, and a tap on the
		// photo closes the viewer.
		assertEquals(1, intent.getIntExtra("position", 0));
		ImageScaleActivity viewer = start(ImageScaleActivity.class, intent);
		assertEquals("2/2", text(viewer, R.id.textview_image_position));
		ViewPager pager = (ViewPager) ((ViewGroup) viewer.findViewById(R.id.relativelayout)).getChildAt(1);
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(0);
		assertEquals("1/2", text(viewer, R.id.textview_image_position));
		uk.co.senab.photoview.PhotoView photo = (uk.co.senab.photoview.PhotoView) pager.getChildAt(0);
		assertTrue(photo.canZoom());
		photo.getOnViewTapListener().onViewTap(photo, 1, 1);
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void choosingASpecLoadsItsStockAndPrice() throws Exception {
		GoodsDetailsActivity a = open("501");
		Dialog d = choose(a, "White");
		assertEquals("Colour:White", text(d, R.id.textview_choose_classification));
		assertEquals("Stock: 5", text(d, R.id.textview_store_num));
		assertEquals("HKD 1250.00", text(d, R.id.textview_price));
		assertEquals("HKD 1250.00", text(a, R.id.tv_goodsdetails_shop_price));
		// The quantity starts at 1 with a stock of 5: four taps reach 5, and the fifth is refused
		// with a toast.
		for (int i = 0; i < 5; i++) {
			d.findViewById(R.id.button_add).performClick();
		}
		assertEquals("5", text(d, R.id.textview_purchase_quantity));
		assertEquals(a.getString(R.string.store_not_enough_string), ShadowToast.getTextOfLatestToast());
		d.findViewById(R.id.button_subtract).performClick();
		assertEquals("4", text(d, R.id.textview_purchase_quantity));
	}

	@Test
	public void addToCartPutsTheChosenItemInTheUsersCart() throws Exception {
		logIn();
		GoodsDetailsActivity a = open("501");
		a.findViewById(R.id.btn_addtocar).performClick(); // no spec yet: the dialog opens
		Dialog d = choose(a, "Black");
		// One tap raises the quantity to 2. Closing the dialog keeps the chosen spec, so the next
		// add-to-cart tap goes straight to the server.
		d.findViewById(R.id.button_add).performClick();
		d.findViewById(R.id.imageview_close).performClick();
		a.findViewById(R.id.btn_addtocar).performClick();
		TestShop.waitUntil(() -> a.getString(R.string.success_add_to_cart).equals(ShadowToast.getTextOfLatestToast()));
		JSONObject row = TestShop.SERVER.find("carts", "alias", "b");
		assertEquals("1", row.getString("uid"));
		assertEquals("b", row.getString("alias"));
		assertEquals("Colour:Black", row.getString("attr"));
		assertEquals(2, row.getIntValue("num"));
		assertTrue(app.isNotifyEnabled()); // the cart tab reloads
	}

	@Test
	public void buyNowOpensTheOrderFormForAGroupBuy() throws Exception {
		logIn();
		// A group-buy page hides add-to-cart, and buy now hands the order form one item at
		// quantity 1 with the group flag set.
		GoodsDetailsActivity a = open(new Intent(app, GoodsDetailsActivity.class).putExtra("id", "503").putExtra("groupbuy", true));
		assertEquals(View.GONE, a.findViewById(R.id.btn_addtocar).getVisibility());
		assertEquals("HKD 1999.00", text(a, R.id.tv_goodsdetails_shop_price));
		a.findViewById(R.id.btn_tocar).performClick();
		Intent order = next(a, FillOrderActivity.class);
		assertTrue(order.getBooleanExtra("isGroupbuy", false));
		Bundle bundle = order.getBundleExtra("bundle");
		// The bundle needs the class loader of ShoppingGoods before its parcelable list can be
		// read back.
		bundle.setClassLoader(ShoppingGoods.class.getClassLoader());
		ArrayList<ShoppingGoods> items = bundle.getParcelableArrayList("array");
		assertEquals("503", items.get(0).getProductId());
		assertEquals("1999.00", items.get(0).getProductPrice());
		assertEquals("1", items.get(0).getBuyCount());
	}

	@Test
	public void favouriteFollowsTheServer() throws Exception {
		logIn();
		GoodsDetailsActivity a = open("502");
		ImageView icon = (ImageView) a.findViewById(R.id.iv_attention);
		icon.performClick();
		// The favourite count in the user info goes from 1 to 2 and back as the server adds and
		// removes the record, and the icon drawable follows each answer.
		TestShop.waitUntil(() -> "2".equals(app.getUserInfo().getFavorite()));
		assertNotNull(record("favorites", "gid", "502"));
		assertEquals(R.drawable.favorite_seleted_btn, shadowOf(icon.getDrawable()).getCreatedFromResId());
		icon.performClick();
		TestShop.waitUntil(() -> "1".equals(app.getUserInfo().getFavorite()));
		assertNull(record("favorites", "gid", "502"));
		assertEquals(R.drawable.shou_3, shadowOf(icon.getDrawable()).getCreatedFromResId());
		// The loaded goods detail also drops its favourite flag to 0.
		assertEquals(0, a.goodsDetail.getFavorite());
	}

	@Test
	public void shareGivesTheProductToTheShareDialogAndFacebook() throws Exception {
		// lastShown is static, so it is cleared first to keep an earlier share from passing this
		// test.
		OnekeyShare.lastShown = null;
		GoodsDetailsActivity a = open("501");
		a.findViewById(R.id.bt_goodsdetails_fenxiang).performClick();
		OnekeyShare share = OnekeyShare.lastShown;
		assertEquals(a.getString(R.string.app_name), share.get("title"));
		assertTrue(share.get("text").toString().startsWith("Phone---http://"));
		assertNotNull(share.get("url"));
		assertTrue(share.get("imageUrl").toString().endsWith("/storage/gImg/img/tc/phone-1.jpg"));
		((View.OnClickListener) share.get("customerLogoListener")).onClick(null); // the Facebook entry
		// The custom logo entry passes the product name and the same image URL to the Facebook
		// share dialog.
		assertEquals("Phone", ShareDialog.lastShown.getContentDescription());
		assertEquals(share.get("imageUrl"), ShareDialog.lastShown.getImageUrl().toString());
	}

	@Test
	public void aProductWithoutPicturesIsSharedAndBoughtWithoutOne() throws Exception {
		logIn();
		// Without gimg the share carries no image URL, and buy now still opens the order form.
		record("goods", "id", "502").remove("gimg");
		GoodsDetailsActivity a = open("502");
		a.findViewById(R.id.bt_goodsdetails_fenxiang).performClick();
		assertNull(OnekeyShare.lastShown.get("imageUrl"));
		((View.OnClickListener) OnekeyShare.lastShown.get("customerLogoListener")).onClick(null);
		assertNull(ShareDialog.lastShown.getImageUrl());
		a.findViewById(R.id.btn_tocar).performClick();
		next(a, FillOrderActivity.class);
	}

	@Test
	public void aLatestCommentWithSixPicturesPreviewsFive() throws Exception {
		record("comments", "id", "3").put("comimg", "c1.jpg,c2.jpg,c3.jpg,c4.jpg,c5.jpg,c6.jpg");
		GoodsDetailsActivity a = open("501");
		// Previews stop at five: the fifth image view shows and only five URLs are kept.
		assertEquals(View.VISIBLE, a.findViewById(R.id.comment_image_5).getVisibility());
		assertEquals(5, a.commentImageUrls.size());
	}

	@Test
	public void customerServiceOpensTheChatOrLoginAndPostsMessages() throws Exception {
		GoodsDetailsActivity a = open("501");
		// The customer service icon sends a guest to login and a member to the helpdesk chat
		// login.
		a.findViewById(R.id.iv_kehu).performClick();
		next(a, LoginActivity.class);
		logIn();
		a.findViewById(R.id.iv_kehu).performClick();
		next(a, com.easemob.helpdeskdemo.activity.LoginActivity.class);
		PackageInfo whatsApp = new PackageInfo();
		whatsApp.packageName = "com.whatsapp";
		// With that package installed, the same tap opens a choice dialog instead; its online
		// entry opens the helpdesk login and closes the dialog.
		shadowOf(app.getPackageManager()).installPackage(whatsApp);
		a.findViewById(R.id.iv_kehu).performClick();
		Dialog choice = ShadowDialog.getLatestDialog();
		assertTrue(choice.isShowing());
		choice.findViewById(R.id.btn_online_kefu).performClick();
		next(a, com.easemob.helpdeskdemo.activity.LoginActivity.class);
		assertTrue(!choice.isShowing());
		// A new-message broadcast posts a notification whose text is the new_message_string
		// resource.
		new com.zenvizo.broadcast.NewMessageBroadcastReceiver().onReceive(app, new Intent());
		android.app.NotificationManager manager = (android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		assertEquals(a.getString(R.string.new_message_string),
				shadowOf(manager).getNotification(341).extras.getString(android.app.Notification.EXTRA_TEXT));
	}

	@Test
	public void moreMenuSharesSearchesAndGoesHomeOrToTheCart() throws Exception {
		GoodsDetailsActivity a = open("501");
		int[] items = { R.id.item_share_layout, R.id.item_search_layout, R.id.item_home_layout, R.id.item_cart_layout };
		OnekeyShare.lastShown = null;
		// Each item is tapped from a freshly opened menu, and each tap has to close the menu.
		for (int item : items) {
			a.findViewById(R.id.relativelayout_more).performClick();
			PopupWindow menu = shadowOf(app).getLatestPopupWindow();
			menu.getContentView().findViewById(item).performClick();
			assertTrue(!menu.isShowing());
		}
		assertNotNull(OnekeyShare.lastShown);
		next(a, MainActivity.class); // the latest first
		assertTrue(app.isAutoLogin()); // cart tab
		next(a, MainActivity.class);
		assertTrue(app.isPushEnabled()); // home tab
		next(a, SearchActivity.class);
	}

	@Test
	public void theDescriptionEntryOpensTheDescriptionPage() throws Exception {
		GoodsDetailsActivity a = open("501");
		a.findViewById(R.id.linearlayout_desc).performClick();
		GoodsDescActivity desc = start(GoodsDescActivity.class, next(a, GoodsDescActivity.class));
		assertEquals("Phone", text(desc, R.id.textview_product_name));
		// The description page repeats the name and shows the HKD price, with the same service and
		// packing tabs.
		assertEquals("HKD 1200.00", text(desc, R.id.textview_price));
		desc.findViewById(R.id.textview_customer_text).performClick();
		assertEquals("7-day return", text(desc, R.id.textview_desc_content));
		desc.findViewById(R.id.textview_packing_text).performClick();
		assertEquals("Phone", text(desc, R.id.textview_desc_content));
	}

	@Test
	public void commentsFilterByGradeAndLoadMore() throws Exception {
		// Ten four-and-a-half-star comments without images go in front of the seed's three, giving
		// all 13, good 11, middle 1, bad 1 and with images 1; the first page holds 10.
		for (int i = 0; i < 10; i++) {
			JSONObject comment = JSONObject.parseObject("{gid:'501',uid:'1',rank:'4.5',content:'More',gsattr:'',comimg:'',reply:'',addtime:'1400000000'}");
			comment.put("id", "1" + i);
			TestShop.SERVER.list("comments").add(0, comment);
		}
		GoodsDetailsActivity a = open("501");
		a.findViewById(R.id.relativelayout_comment).performClick();
		CommentListActivity c = start(CommentListActivity.class, next(a, CommentListActivity.class));
		TestShop.waitUntil(() -> c.adapter.getCount() == 10);
		assertEquals("All (13)", text(c, R.id.button_all_comment));
		assertEquals("Good (11)", text(c, R.id.button_good_comment));
		assertEquals("Middle (1)", text(c, R.id.button_mid_comment));
		assertEquals("Bad (1)", text(c, R.id.button_bad_comment));
		assertEquals("With images (1)", text(c, R.id.button_image_comment));
		// rows is the list view's own adapter: its position 1 holds the first comment, while
		// c.adapter counts comments only.
		android.widget.ListAdapter rows = c.listView.getAdapter();
		loadMore(c.listView);
		TestShop.waitUntil(() -> c.adapter.getCount() == 13);
		// Each filter replaces the rows: bad shows one comment, all goes back to a first page of
		// 10, and with images shows one.
		c.findViewById(R.id.button_bad_comment).performClick();
		TestShop.waitUntil(() -> c.adapter.getCount() == 1);
		View bad = rows.getView(1, null, c.listView);
		assertEquals("Battery is weak", text(bad, R.id.textview_comment_content));
		assertEquals("Reply: Sorry, we will help", text(bad, R.id.textview_seller_reply_title)); // a reply without images
		c.findViewById(R.id.button_all_comment).performClick();
		TestShop.waitUntil(() -> c.adapter.getCount() == 10);
		c.findViewById(R.id.button_image_comment).performClick();
		TestShop.waitUntil(() -> c.adapter.getCount() == 1 && c.comments.get(0).getReply().length() > 0);
		View row = rows.getView(1, null, c.listView);
		assertEquals("Great phone", text(row, R.id.textview_comment_content));
		assertEquals("Reply: Thank you!", text(row, R.id.textview_seller_reply_title));
		// a recycled row shows no picture of its earlier comment while its own loads
		final ImageView picture = (ImageView) row.findViewById(R.id.comment_image_1);
		TestShop.waitUntil(() -> picture.getBackground() != null);
		// setComimg changes the comment in place, so rebinding the same recycled view has to drop
		// the old picture before the new one arrives.
		c.comments.get(0).setComimg("c9.jpg");
		rows.getView(1, row, c.listView);
		assertNull(picture.getBackground());
		TestShop.waitUntil(() -> picture.getBackground() != null);
	}

	@Test
	public void guestsAreSentToLogin() throws Exception {
		GoodsDetailsActivity a = open("501");
		a.findViewById(R.id.iv_attention).performClick();
		next(a, LoginActivity.class);
		choose(a, "Black").findViewById(R.id.imageview_close).performClick();
		a.findViewById(R.id.btn_addtocar).performClick();
		next(a, LoginActivity.class);
		a.findViewById(R.id.btn_tocar).performClick();
		next(a, LoginActivity.class);
		// Each guest action goes to login and leaves the seed's one favourite and two cart rows on
		// the server.
		assertTrue(TestShop.SERVER.list("favorites").size() == 1 && TestShop.SERVER.list("carts").size() == 2);
	}

	@Test
	public void serverRefusalsAreToldAndStockLimitsTheChoice() throws Exception {
		logIn();
		GoodsDetailsActivity a = open("501");
		Dialog d = choose(a, "White"); // stock 5, one already in the cart
		// Four taps take the dialog to 5, which is within stock. With the one already in the cart,
		// the server refuses and the cart row stays at 1.
		for (int i = 0; i < 4; i++) {
			d.findViewById(R.id.button_add).performClick();
		}
		d.findViewById(R.id.btn_addtocar).performClick();
		TestShop.waitUntil(() -> a.getString(R.string.failed_add_to_cart_string).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, record("carts", "alias", "w").getIntValue("num"));
		// favourited here but gone from the server meanwhile
		TestShop.SERVER.list("favorites").clear();
		// The page still holds the product as favourited, so the tap asks the server to remove a
		// record it no longer has, and the failure is toasted.
		a.findViewById(R.id.iv_attention).performClick();
		TestShop.waitUntil(() -> a.getString(R.string.cancel_collection_failed).equals(ShadowToast.getTextOfLatestToast()));
		// a spec the server has no stock record of
		record("goods", "id", "501").getJSONObject("specs").remove("b");
		d = choose(a, "Black");
		// A spec with no stock record reads as stock 0, and buy now is refused without starting
		// the order form.
		assertEquals("Stock: 0", text(d, R.id.textview_store_num));
		d.findViewById(R.id.button_buy_now).performClick();
		assertEquals(a.getString(R.string.store_not_enough_string), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void anUnknownProductLeavesThePageEmpty() throws Exception {
		// Product 999 is unknown, so the test waits on the progress dialog, because the name never
		// fills.
		GoodsDetailsActivity a = start(GoodsDetailsActivity.class, new Intent().putExtra("id", "999"));
		TestShop.waitUntil(() -> !a.progressDialog.isShowing());
		assertEquals("", text(a, R.id.tv_goodsdetails_name));
		// On an empty page, add-to-cart and share start nothing.
		a.findViewById(R.id.btn_addtocar).performClick();
		a.findViewById(R.id.bt_goodsdetails_fenxiang).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
