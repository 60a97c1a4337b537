/*
 * Drives the delivery address screens under Robolectric against the TestShop server, checking what
 * each screen shows and what lands in the server's addresses collection. Each screen is started on
 * its own: a helper reads the intent the current screen launched for a result, starts the target,
 * and hands its result back with receiveResult. So the list, the form and the region picker have
 * to be driven in that order.
 */
package com.zenvizo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenvizo.R;
import com.zenvizo.TestShop;
import com.zenvizo.model.Address;

/** Delivery addresses: list, add, edit, delete several, pick one for an order. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest extends UserScreens {

	/**
	 * Logs in, opens the list with the given intent (null for the plain entry) and waits until its
	 * adapter holds exactly count rows, so later reads see the server's answer.
	 */
	private DeliveryAddressActivity addresses(Intent intent, final int count) throws Exception {
		logIn();
		final DeliveryAddressActivity list = start(DeliveryAddressActivity.class, intent);
		TestShop.waitUntil(() -> list.adapter.getCount() == count);
		return list;
	}

	/**
	 * Builds a fresh row view from the adapter instead of using the laid-out children; clicks on
	 * its check box still mark that row for deletion, as deleteSeveralAddresses relies on.
	 */
	private static View row(DeliveryAddressActivity list, int position) {
		return list.adapter.getView(position, null, list.addressList);
	}

	/** Taps a region button, picks the named region on the region list, returns to the form. */
	private void pick(ModifiyAddressActivity form, int button, String name) throws Exception {
		click(form, button);
		ShadowActivity shadow = shadowOf(form);
		// This intent starts the region list and is also the key its result is delivered back
		// under.
		Intent intent = shadow.getNextStartedActivityForResult().intent;
		final AddressListActivity regions = start(AddressListActivity.class, intent);
		TestShop.waitUntil(() -> regions.adapter.getCount() > 0);
		for (int i = 0; i < regions.addresses.size(); i++) {
			if (regions.addresses.get(i).getName().equals(name)) {
				((ListView) regions.findViewById(R.id.listview_address)).performItemClick(null, i, i);
			}
		}
		assertTrue(regions.isFinishing());
		// Separately started screens are not linked, so the region list's result is passed to the
		// form by hand before the button text is checked.
		shadow.receiveResult(intent, Activity.RESULT_OK, shadowOf(regions).getResultIntent());
		assertEquals(name, text(form, button));
	}

	/** Submits the form and hands its result back to the list, which reloads. */
	private static void save(DeliveryAddressActivity list, Intent opened, ModifiyAddressActivity form) throws Exception {
		click(form, R.id.button_add_address);
		TestShop.waitUntil(form::isFinishing);
		shadowOf(list).receiveResult(opened, Activity.RESULT_OK, shadowOf(form).getResultIntent());
	}

	@Test
	public void addAndEditAddresses() throws Exception {
		final DeliveryAddressActivity list = addresses(null, 1);
		View first = row(list, 0);
		assertEquals("GuangdongShenzhenNanshan1 Keji Road", ((TextView) first.findViewById(R.id.textview_address)).getText());
		assertEquals("[Default]", ((TextView) first.findViewById(R.id.textview_default)).getText());

		// The add button opens the form for a result; opened keeps that intent so save can return
		// the form's result to the list under it.
		click(list, R.id.button_add_address);
		Intent opened = shadowOf(list).getNextStartedActivityForResult().intent;
		ModifiyAddressActivity form = start(ModifiyAddressActivity.class, opened);
		type(form, R.id.edittext_addressee, "Ann Chan");
		type(form, R.id.edittext_phone, "61234567");
		type(form, R.id.edittext_detail_address, "2 Queen's Road");
		pick(form, R.id.button_province, "Hong Kong");
		pick(form, R.id.button_city, "Hong Kong Island");
		pick(form, R.id.button_area, "Central");
		// Marking the new address as default moves the default off address 1: the server then
		// stores isdefault 1 on record 2 and 2 on record 1.
		click(form, R.id.relativelayout_set_default);
		save(list, opened, form);
		TestShop.waitUntil(() -> list.adapter.getCount() == 2);
		JSONObject added = TestShop.SERVER.find("addresses", "id", "2");
		assertEquals("1", added.getString("isdefault"));
		assertEquals("9", added.getString("did"));
		assertEquals("2 Queen's Road", added.getString("address"));
		assertEquals("2", TestShop.SERVER.find("addresses", "id", "1").getString("isdefault"));

		// Tapping row 0 opens the same form in edit mode for address 1, filled from the stored
		// record.
		list.addressList.performItemClick(null, 0, 0);
		opened = shadowOf(list).getNextStartedActivityForResult().intent;
		form = start(ModifiyAddressActivity.class, opened);
		assertEquals(form.getString(R.string.reset_address_string), text(form, R.id.textview_title));
		assertEquals("Shenzhen", text(form, R.id.button_city));
		type(form, R.id.edittext_detail_address, "3 Keji Road");
		pick(form, R.id.button_area, "Futian");
		save(list, opened, form);
		// There are still two server records after the save, so the edit changed record 1 in place
		// rather than adding one.
		TestShop.waitUntil(() -> list.adapter.getCount() == 2 && list.addresses.get(0).getDname().equals("Futian"));
		assertEquals("3 Keji Road", TestShop.SERVER.find("addresses", "id", "1").getString("address"));
		assertEquals(2, TestShop.SERVER.list("addresses").size());
	}

	@Test
	public void theFormRefusesABadReceiverOrPhone() throws Exception {
		logIn();
		// Opened with no intent, the form acts as a new-address form; each refused field is
		// reported by its own toast.
		ModifiyAddressActivity form = start(ModifiyAddressActivity.class, null);
		type(form, R.id.edittext_addressee, "Annabelle Chan");
		type(form, R.id.edittext_phone, "61234567");
		type(form, R.id.edittext_detail_address, "2 Queen's Road");
		click(form, R.id.button_add_address);
		waitToast(form, R.string.receiver_name_err_string);
		type(form, R.id.edittext_addressee, "Ann");
		type(form, R.id.edittext_phone, "6123");
		click(form, R.id.button_add_address);
		waitToast(form, R.string.plz_input_seriously);
	}

	@Test
	public void deleteSeveralAddresses() throws Exception {
		for (String id : new String[] { "2", "3" }) {
			// Cloning gives each copy its own map, so setting the id leaves record 1 unchanged.
			JSONObject address = (JSONObject) TestShop.SERVER.find("addresses", "id", "1").clone();
			address.put("id", id);
			TestShop.SERVER.list("addresses").add(address);
		}
		final DeliveryAddressActivity list = addresses(null, 3);
		click(list, R.id.button_edit);
		assertTrue(shown(list, R.id.linearlayout_bottom));
		click(list, R.id.button_delete);
		waitToast(list, R.string.plz_choose_item_string);
		// Checking rows 0 and 2 of three leaves only the middle one, which is record 2.
		row(list, 0).findViewById(R.id.checkbox_checked).performClick();
		row(list, 2).findViewById(R.id.checkbox_checked).performClick();
		click(list, R.id.button_delete);
		TestShop.waitUntil(() -> list.adapter.getCount() == 1);
		assertEquals("2", list.addresses.get(0).getId());
		assertEquals(1, TestShop.SERVER.list("addresses").size());

		// Select all followed by delete empties the server and swaps the list to its no-address
		// layout.
		click(list, R.id.button_select_all);
		click(list, R.id.button_delete);
		TestShop.waitUntil(() -> shown(list, R.id.relativelayout_no_address));
		assertEquals(0, TestShop.SERVER.list("addresses").size());
	}

	@Test
	public void pickAnAddressForAnOrder() throws Exception {
		// as the order form opens it
		Intent intent = new Intent().putExtra("return", true).putExtra("addressId", "1");
		DeliveryAddressActivity list = addresses(intent, 1);
		// The return and addressId extras put the list in picking mode: the edit button is hidden
		// and a row tap finishes with the chosen Address under data.
		assertEquals(View.GONE, list.editButton.getVisibility());
		list.addressList.performItemClick(null, 0, 0);
		assertTrue(list.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		assertEquals("Tom", ((Address) shadowOf(list).getResultIntent().getSerializableExtra("data")).getMname());
	}
}
