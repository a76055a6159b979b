/*
 * Calls the parser methods of several conn classes directly on hand-built JSON, with no network,
 * building each object from nulls. The checks cover grouping numbers into rows of three, the
 * counts and state kept when there are no numbers, the nesting of goods under categories, and
 * which codes return null with the server message kept in TOAST.
 */
package com.mivinia.yke.conn;

import com.mivinia.yke.bean.NumberBean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Parser rules behind jobs 9, 14, 15 (refusal codes), 22 (goods list) and 23 (numbers). */
@RunWith(RobolectricTestRunner.class)
public class ParserRulesTest {

    /**
     * Makes count entries with id i and number "n"+i, parses them, and renders the flat list size
     * followed by each row's three slots, using "-" for an empty slot; for example rows(5) gives
     * "5: n1n2n3 n4n5-".
     */
    private static String rows(int count) throws Exception {
        JSONArray data = new JSONArray();
        for (int i = 1; i <= count; i++) {
            data.put(new JSONObject().put("id", "" + i).put("number", "n" + i));
        }
        JsonNumberAsyGet.Info info = new JsonNumberAsyGet(null, null, null, null, null)
                .parser(new JSONObject().put("message", "ok").put("count", "" + count).put("data", data));
        StringBuilder sb = new StringBuilder(info.numberBeanList.size() + ":");
        for (NumberBean.NumberThird t : info.list) {
            sb.append(' ').append(t.n1 == null ? "-" : t.n1.number).append(t.n2 == null ? "-" : t.n2.number).append(t.n3 == null ? "-" : t.n3.number);
        }
        return sb.toString();
    }

    @Test
    public void numbersComeInRowsOfThreeWithTheRemainderLast() throws Exception {
        assertEquals("6: n1n2n3 n4n5n6", rows(6));
        // Seven numbers leave n7 alone in a third row with two empty slots.
        assertEquals("7: n1n2n3 n4n5n6 n7--", rows(7));
        assertEquals("5: n1n2n3 n4n5-", rows(5));
        JsonNumberAsyGet.Info none = new JsonNumberAsyGet(null, null, null, null, null)
                .parser(new JSONObject().put("code", "404").put("message", "not found").put("count", "0").put("state", "1").put("downnum", "3"));
        assertEquals("0 1 3 0 0", none.count + " " + none.state + " " + none.downnum + " " + none.list.size() + " " + none.numberBeanList.size());
        assertNull(new JsonNumberAsyGet(null, null, null, null, null).parser(new JSONObject().put("code", "422").put("message", "x")));
    }

    @Test
    public void goodsListKeepsEachCategoryWithItsItems() throws Exception {
        JSONArray data = new JSONArray()
                .put(new JSONObject().put("id", "11").put("title", "a").put("info", new JSONArray()
                        .put(new JSONObject().put("id", "5").put("title", "g5").put("picurl", "p5"))
                        .put(new JSONObject().put("id", "6").put("title", "g6").put("picurl", "p6"))))
                .put(new JSONObject().put("id", "12").put("title", "b"));
        // Category 12 has no info array and still gets an empty item list rather than null, and
        // page_num is kept as parsed.
        JsonGoodsListAsyGet.Info info = new JsonGoodsListAsyGet(null, null, null, null, null)
                .parser(new JSONObject().put("message", "ok").put("page_num", "3").put("data", data));
        assertEquals("3 2 11 g6 p6 12 0", info.page_num + " " + info.dataBeanList.size() + " " + info.dataBeanList.get(0).id + " "
                + info.dataBeanList.get(0).infoBeanList.get(1).title + " " + info.dataBeanList.get(0).infoBeanList.get(1).picurl + " "
                + info.dataBeanList.get(1).id + " " + info.dataBeanList.get(1).infoBeanList.size());
        // Here code 404 returns null, unlike the numbers parser.
        assertNull(new JsonGoodsListAsyGet(null, null, null, null, null).parser(new JSONObject().put("code", "404").put("message", "not found")));
    }

    @Test
    public void refusalCodesToastTheServerMessage() throws Exception {
        JsonAgencyAsyPost agency = new JsonAgencyAsyPost(null, null, null, null, null, null);
        assertNull(agency.parser(new JSONObject().put("code", "403").put("message", "m403")));
        JsonChangeAsyPost change = new JsonChangeAsyPost(null, null, null, null);
        assertNull(change.parser(new JSONObject().put("code", "433").put("message", "m433")));
        JsonPerformanceAsyGet performance = new JsonPerformanceAsyGet(null, null, null);
        assertNull(performance.parser(new JSONObject().put("code", "422").put("message", "m422")));
        // Each refusal copies the server message into TOAST.
        assertEquals("m403 m433 m422", agency.TOAST + " " + change.TOAST + " " + performance.TOAST);
        // For the change parser, code 422 also returns null but sets its own fixed message instead
        // of the server's.
        assertNull(change.parser(new JSONObject().put("code", "422").put("message", "m422")));
        assertEquals("申请提交失败,请检查账号或密码是否正确", change.TOAST);
    }
}
