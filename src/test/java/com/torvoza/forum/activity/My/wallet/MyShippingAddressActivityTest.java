/*
 * Covers the shipping-address screens. A new address is added through the province, city and area
 * picker and then listed. A seeded address is edited from the profile page. A bad phone number is
 * refused by the server. pickArea opens AddressProvinceActivity for result and picks three levels
 * in one RecyclerView through pick. The result is handed back to the add page with receiveResult,
 * because Robolectric does not deliver it by itself. The same hand-off returns each add or edit
 * result to the list screen so it can reload.
 */
package com.torvoza.forum.activity.My.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.My.PersonDetailActivity;
import com.torvoza.forumserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** 收货地址：列表、新增（选省市区）、服务器的检查 */
public class MyShippingAddressActivityTest extends AppTestCase {

    /**
     * Waits for the name to appear in the list, settles 100 ms, then clicks the first attached
     * child whose whole text equals the name. The wait's result is not asserted, so a missing name
     * shows up as the AssertionError listing the current texts.
     */
    private static void pick(RecyclerView list, String name) {
        waitUntil(() -> texts(list).contains(name));
        settle(100);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).equals(name)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError(name + " not in " + texts(list));
    }

    /** 在新增页选省、市、区，带回新增页 */
    private static void pickArea(AddShippingAddressActivity add, JSONObject province, JSONObject city, JSONObject area) {
        // The area row starts the picker for result, and the Intent is captured on the next line.
        add.findViewById(R.id.ll_area).performClick();
        ShadowActivity.IntentForResult forResult = Shadows.shadowOf(add).getNextStartedActivityForResult();
        assertEquals(AddressProvinceActivity.class.getName(), forResult.intent.getComponent().getClassName());
        AddressProvinceActivity areas = Robolectric.buildActivity(AddressProvinceActivity.class, forResult.intent).setup().get();
        RecyclerView list = (RecyclerView) areas.findViewById(R.id.recyclerView);
        // The same RecyclerView is used for every level, so each pick must reload the list with
        // the next level's names.
        pick(list, province.getString("name"));
        pick(list, city.getString("name"));
        pick(list, area.getString("name"));
        // Picking the area must finish the picker, so its result code and result intent are
        // already set.
        assertTrue(areas.isFinishing());
        Shadows.shadowOf(add).receiveResult(forResult.intent, Shadows.shadowOf(areas).getResultCode(),
                Shadows.shadowOf(areas).getResultIntent());
    }

    @Test
    public void anAddedAddressIsListed() {
        login("xiaoming", "ming123456");
        MyShippingAddressActivity my = Robolectric.buildActivity(MyShippingAddressActivity.class).setup().get();
        RecyclerView addresses = (RecyclerView) my.findViewById(R.id.recyclerView);
        settle(500);
        // The new user starts with no addresses.
        assertEquals(0, addresses.getAdapter().getItemCount());

        my.findViewById(R.id.rl_add).performClick();
        ShadowActivity.IntentForResult forAdd = Shadows.shadowOf(my).getNextStartedActivityForResult();
        AddShippingAddressActivity add = Robolectric.buildActivity(AddShippingAddressActivity.class, forAdd.intent).setup().get();
        JSONObject province = server().settings.getJSONArray("areas").getJSONObject(0);
        JSONObject city = province.getJSONArray("cities").getJSONObject(0);
        // The expected area is the second area (index 1) of the first city of the first province
        // in the server settings.
        JSONObject area = city.getJSONArray("areas").getJSONObject(1);
        pickArea(add, province, city, area);
        ((EditText) add.findViewById(R.id.et_name)).setText("王小明");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13912345678");
        ((EditText) add.findViewById(R.id.et_detail)).setText("文三路 90 号");
        add.findViewById(R.id.btn_save).performClick();
        // The wait's result is not asserted; the toast check on the next line is what fails if
        // saving never finishes.
        waitUntil(add::isFinishing);
        assertEquals("新增成功", ShadowToast.getTextOfLatestToast());
        JSONArray stored = server().userByName("xiaoming").getJSONArray("addresses");
        // Exactly one address is stored, and its "area" field holds the picked area's name.
        assertEquals(1, stored.size());
        assertEquals(area.getString("name"), stored.getJSONObject(0).getString("area"));

        // The add page's result code goes back with null data; the list must then hold one item
        // and one attached child view.
        Shadows.shadowOf(my).receiveResult(forAdd.intent, Shadows.shadowOf(add).getResultCode(), null);
        waitUntil(() -> addresses.getAdapter().getItemCount() == 1 && addresses.getChildCount() == 1);
        String shown = texts(addresses);
        assertTrue(shown, shown.contains("王小明") && shown.contains("13912345678") && shown.contains(area.getString("name")));
    }

    /** 从个人资料页管理地址：点一条地址打开它的编辑，保存后列表重新取 */
    @Test
    public void fromThePersonPageATapEditsTheAddress() {
        JSONObject stored = new JSONObject();
        // The seeded address has aid 9001 and is added before login, so the first list load
        // includes it.
        stored.put("aid", 9001);
        stored.put("realname", "王小明");
        stored.put("mobile", "13912345678");
        stored.put("province", "浙江省");
        stored.put("city", "杭州市");
        stored.put("area", "西湖区");
        stored.put("detail", "文三路 90 号");
        Store.list(server().userByName("xiaoming"), "addresses").add(stored);
        login("xiaoming", "ming123456");
        PersonDetailActivity person = Robolectric.buildActivity(PersonDetailActivity.class).setup().get();
        person.findViewById(R.id.rl_address).performClick();
        // The address row on the profile page starts the list screen with a plain start, not for
        // result.
        MyShippingAddressActivity my = Robolectric.buildActivity(MyShippingAddressActivity.class,
                Shadows.shadowOf(person).getNextStartedActivity()).setup().get();
        RecyclerView addresses = (RecyclerView) my.findViewById(R.id.recyclerView);
        assertTrue(waitUntil(() -> addresses.getChildCount() == 1));
        addresses.getChildAt(0).performClick();
        // Tapping the row must not finish the list; it opens the editor for result instead.
        assertTrue(!my.isFinishing());

        ShadowActivity.IntentForResult forEdit = Shadows.shadowOf(my).getNextStartedActivityForResult();
        AddShippingAddressActivity edit = Robolectric.buildActivity(AddShippingAddressActivity.class, forEdit.intent).setup().get();
        assertEquals("王小明", ((EditText) edit.findViewById(R.id.et_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_name)).setText("王大明");
        edit.findViewById(R.id.btn_save).performClick();
        assertTrue(waitUntil(edit::isFinishing));
        // The server changes the same JSONObject held in its list, so the local reference sees the
        // new name.
        assertEquals("王大明", stored.getString("realname"));
        Shadows.shadowOf(my).receiveResult(forEdit.intent, Shadows.shadowOf(edit).getResultCode(), null);
        assertTrue(waitUntil(() -> texts(addresses).contains("王大明")));
    }

    @Test
    public void theServerRefusesAWrongPhone() {
        login("xiaoming", "ming123456");
        AddShippingAddressActivity add = Robolectric.buildActivity(AddShippingAddressActivity.class).setup().get();
        // This test uses the first area of the first city of the second province.
        JSONObject province = server().settings.getJSONArray("areas").getJSONObject(1);
        JSONObject city = province.getJSONArray("cities").getJSONObject(0);
        pickArea(add, province, city, city.getJSONArray("areas").getJSONObject(0));
        ((EditText) add.findViewById(R.id.et_name)).setText("王小明");
        ((EditText) add.findViewById(R.id.et_phone)).setText("12345");
        ((EditText) add.findViewById(R.id.et_detail)).setText("南京东路 1 号");
        add.findViewById(R.id.btn_save).performClick();
        waitUntil(() -> "手机号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        // Nothing was saved: the addresses array is either absent or empty.
        assertTrue(server().userByName("xiaoming").getJSONArray("addresses") == null
                || server().userByName("xiaoming").getJSONArray("addresses").isEmpty());
    }
}
