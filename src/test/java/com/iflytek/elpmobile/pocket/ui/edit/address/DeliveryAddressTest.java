/*
 * Drives the delivery address screens under Robolectric against a backend started from
 * target/standin: the address list opened through the router link, the editor it starts, and the
 * plain address form that feeds the pay page. Each test signs in with its own mobile number,
 * builds each activity by hand from the intent the app starts, and advances the paused main looper
 * with ShopUser.idle so requests and their callbacks complete. The helpers open an editor from a
 * click, fill and save it, answer the area picker by broadcasting a message, and read the list's
 * rows by their name text.
 */
package com.iflytek.elpmobile.pocket.ui.edit.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.ui.personInfo.area.model.DetailAreaInfo;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ShopUser;
import com.iflytek.elpmobile.pocket.ui.AddressActivity;
import com.iflytek.elpmobile.pocket.ui.pay.PocketNewClassPayActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import backend.BackendStandIn;

/**
 * A signed-in user manages delivery addresses from the router's address entry: adds two, edits
 * one, sets the default, deletes one; the list shows the stand-in's stored result each time.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DeliveryAddressTest {

    /**
     * Shared by every test of the class; started once before them and stopped after them.
     */
    private static BackendStandIn standIn;

    @BeforeClass
    public static void startStandIn() throws Exception {
        standIn = BackendStandIn.start(new File("target/standin"));
    }

    @AfterClass
    public static void stopStandIn() {
        standIn.stop();
    }

    @Test
    public void addTwoEditOneSetDefaultDeleteOne() throws Exception {
        // Each test signs in with a different mobile number, so addresses saved in one test belong
        // to another user than those of the next.
        Activity home = ShopUser.signIn("13800005551");
        Intent open = ShopUser.route(home, "kdkt", "{\"module\":\"kdkt_managerAddress\"}");
        MyDeliveryAddressActivity list = Robolectric.buildActivity(MyDeliveryAddressActivity.class, open).setup().get();
        ShopUser.idle(1000);
        // A new user starts with no rows; names only counts rows whose layout holds a name text.
        assertEquals(0, names(list).size());

        // A missing area is refused with the form's message before anything is sent.
        MyAddressEditActivity edit = openEditor(list, R.id.txt_add_address);
        fill(edit, "张三", "13900001111", "科学大道一百号二号楼");
        edit.findViewById(R.id.save_address).performClick();
        // No area has been picked yet, so the save stops at the area check; the same editor is
        // then saved with an area below.
        assertEquals("请选择所在地区", String.valueOf(ShadowToast.getTextOfLatestToast()));
        save(list, edit, true);
        assertEquals(List.of("张三"), names(list));

        save(list, fill(openEditor(list, R.id.txt_add_address), "李四", "13900002222", "创新路八十八号三单元"), true);
        assertEquals(List.of("张三", "李四"), names(list));

        // The editor is opened from the row's own edit control; null phone and detail leave those
        // fields as the editor loaded them, and no area is picked again.
        save(list, fill(openEditor(list, row(list, "李四"), R.id.ll_edit), "李小四", null, null), false);
        assertEquals(List.of("张三", "李小四"), names(list));

        row(list, "李小四").findViewById(R.id.ll_default_address).performClick();
        ShopUser.idle(800);
        // The click sends the change, and the row is marked selected only once the reply arrives,
        // hence the idle first.
        assertTrue(row(list, "李小四").findViewById(R.id.ll_default_address).isSelected());
        // Opened again, the list the stand-in stored shows the default first.
        MyDeliveryAddressActivity again = Robolectric.buildActivity(MyDeliveryAddressActivity.class, open).setup().get();
        ShopUser.idle(1000);
        assertEquals(List.of("李小四", "张三"), names(again));

        row(again, "张三").findViewById(R.id.ll_del).performClick();
        // The delete control only opens a confirmation dialog; the row goes once its 确定 button is
        // clicked.
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm.getWindow().getDecorView(), "确定");
        ShopUser.idle(800);
        assertEquals(List.of("李小四"), names(again));
    }

    @Test
    public void receiverOfSpacesIsRefused() throws Exception {
        Activity home = ShopUser.signIn("13800005552");
        Intent open = ShopUser.route(home, "kdkt", "{\"module\":\"kdkt_managerAddress\"}");
        MyDeliveryAddressActivity list = Robolectric.buildActivity(MyDeliveryAddressActivity.class, open).setup().get();
        ShopUser.idle(1000);

        // A receiver of spaces only is no name: the form refuses it as an empty one and saves nothing.
        MyAddressEditActivity edit = openEditor(list, R.id.txt_add_address);
        fill(edit, "  ", "13900001111", "科学大道一百号二号楼");
        // The area is picked so that the receiver check, not the area check, is the one that
        // refuses the form.
        pickArea();
        edit.findViewById(R.id.save_address).performClick();
        ShopUser.idle(1000);
        assertEquals("请填写收货人", String.valueOf(ShadowToast.getTextOfLatestToast()));
        // The editor stays open on a refusal; only a successful save finishes it.
        assertFalse(edit.isFinishing());
    }

    @Test
    public void savedFormReachesThePayPage() throws Exception {
        Activity home = ShopUser.signIn("13800005554");
        // The pay page is built first and left open, so it is there to take the address the form
        // passes on when it closes.
        PocketNewClassPayActivity pay = Robolectric.buildActivity(PocketNewClassPayActivity.class, ShopUser.route(home, "kdkt",
                "{\"module\":\"pocket_class_pay\",\"courseIds\":\"c1001,c1002\"}")).setup().get();
        ShopUser.idle(1500);

        // The plain address form hands the saved address to the pay page as it closes.
        AddressActivity form = Robolectric.buildActivity(AddressActivity.class).setup().get();
        ((TextView) form.findViewById(R.id.edit_receiver)).setText("王五");
        ((TextView) form.findViewById(R.id.edit_detail_address)).setText("科学大道一百号二号楼");
        pickArea();
        form.findViewById(R.id.save_address).performClick();
        ShopUser.idle(200);
        assertTrue(form.isFinishing());
        // receiverName is a private field of the pay page, read by reflection.
        assertEquals("王五", ReflectionHelpers.getField(pay, "receiverName"));
    }

    /**
     * Opens the editor from a control found anywhere in the list screen's window.
     */
    private static MyAddressEditActivity openEditor(Activity list, int id) throws Exception {
        return openEditor(list, list.getWindow().getDecorView(), id);
    }

    /**
     * Clicks the control within the given view, waits up to 2000 ms for the intent it starts, and
     * builds the editor from it. The calling activity is set so the editor's result can be read,
     * and the request intent is kept as an extra so save can hand the result back to the list with
     * it.
     */
    private static MyAddressEditActivity openEditor(Activity list, View in, int id) throws Exception {
        in.findViewById(id).performClick();
        Intent intent = ShopUser.nextStarted(list, 2000);
        MyAddressEditActivity edit = Robolectric.buildActivity(MyAddressEditActivity.class, intent).setup().get();
        shadowOf(edit).setCallingActivity(list.getComponentName());
        edit.getIntent().putExtra("test.request", intent);
        return edit;
    }

    /**
     * Sets the receiver in every case, but the phone and detail only when not null, so an edit can
     * change one field and keep the rest.
     */
    private static MyAddressEditActivity fill(MyAddressEditActivity edit, String receiver, String phone, String detail) {
        ((TextView) edit.findViewById(R.id.edit_receiver)).setText(receiver);
        if (phone != null) {
            ((TextView) edit.findViewById(R.id.edit_phone)).setText(phone);
        }
        if (detail != null) {
            ((TextView) edit.findViewById(R.id.edit_detail_address)).setText(detail);
        }
        return edit;
    }

    /** Saves the form (after the area picker's answer when asked) and hands the result back to the list. */
    private static void save(MyDeliveryAddressActivity list, MyAddressEditActivity edit, boolean pickArea) throws Exception {
        // The same area answer that pickArea sends, delivered before the save click.
        if (pickArea) {
            DetailAreaInfo area = new DetailAreaInfo();
            area.setProvinceId("340000");
            area.setProvinceName("安徽省");
            area.setCityId("340100");
            area.setCityName("合肥市");
            area.setDistrictId("340104");
            area.setDistrictName("蜀山区");
            Message m = new Message();
            m.what = 20007;
            m.obj = area;
            AppCore.getInstance().getActivityStack().broadcastMessage(m);
            ShopUser.idle(200);
        }
        edit.findViewById(R.id.save_address).performClick();
        // Polls for up to 3000 ms in 100 ms idles, because the editor finishes only after the save
        // request has returned.
        long end = System.currentTimeMillis() + 3000;
        while (!edit.isFinishing() && System.currentTimeMillis() < end) {
            ShopUser.idle(100);
        }
        assertTrue("the editor saves and closes", edit.isFinishing());
        // The list updates only through its activity result, so the editor's result code and
        // intent are delivered to it by hand, together with the original request intent.
        shadowOf(list).receiveResult((Intent) edit.getIntent().getParcelableExtra("test.request"),
                shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        ShopUser.idle(1000);
    }

    /** The area picker's answer: 安徽省 合肥市 蜀山区. */
    private static void pickArea() throws Exception {
        DetailAreaInfo area = new DetailAreaInfo();
        area.setProvinceId("340000");
        area.setProvinceName("安徽省");
        area.setCityId("340100");
        area.setCityName("合肥市");
        area.setDistrictId("340104");
        area.setDistrictName("蜀山区");
        Message m = new Message();
        m.what = 20007;
        m.obj = area;
        // The message goes out through the app's activity stack, so the open screen that listens
        // for this what value takes the area.
        AppCore.getInstance().getActivityStack().broadcastMessage(m);
        ShopUser.idle(200);
    }

    private static List<String> names(Activity list) {
        List<String> names = new ArrayList<>();
        // Only the child views currently laid out are read, in the list's display order.
        ListView lv = list.findViewById(R.id.dfv_fresh_list_view);
        for (int i = 0; i < lv.getChildCount(); i++) {
            TextView name = lv.getChildAt(i).findViewById(R.id.txt_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    private static View row(Activity list, String name) {
        ListView lv = list.findViewById(R.id.dfv_fresh_list_view);
        for (int i = 0; i < lv.getChildCount(); i++) {
            TextView t = lv.getChildAt(i).findViewById(R.id.txt_name);
            if (t != null && name.contentEquals(t.getText())) {
                return lv.getChildAt(i);
            }
        }
        // Fails the test when no row shows that name, rather than returning null.
        throw new AssertionError("no row " + name);
    }

    private static boolean click(View v, String text) {
        // The view must also be shown, so a hidden view with the same text is not clicked; the
        // depth-first search stops at the first match.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            v.performClick();
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (click(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
