/*
 * Turns JSON response strings from the server into the app's model objects, and builds one
 * outgoing cart payload, all through static methods that keep no state of their own. Parsing uses
 * fastjson; buildCartJson and one key check in parseExpress use org.json. Many parsers first test
 * a "status" field and then bind a nested key. Most catch every exception and fall back to null,
 * an empty list, "" or false, some also showing the message through ToastUtil. parseHomeData hands
 * each home-page section to a private helper, and parseGroupBuys records the server time in
 * MyApplication as a side effect.
 */
package app.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenvizo.R;
import com.zenvizo.app.MyApplication;
import com.zenvizo.model.Address;
import com.zenvizo.model.Banner;
import com.zenvizo.model.Brand;
import com.zenvizo.model.BrandItem;
import com.zenvizo.model.BroseRecord;
import com.zenvizo.model.Classification;
import com.zenvizo.model.ClassifyItem;
import com.zenvizo.model.Collection;
import com.zenvizo.model.Comment;
import com.zenvizo.model.Currency;
import com.zenvizo.model.CurrentLevel;
import com.zenvizo.model.Express;
import com.zenvizo.model.GoodsComment;
import com.zenvizo.model.GoodsDetail;
import com.zenvizo.model.GoodsItem;
import com.zenvizo.model.GroupBuy;
import com.zenvizo.model.HomeCategory;
import com.zenvizo.model.HomeData;
import com.zenvizo.model.HomeOthers;
import com.zenvizo.model.HomeOthersItem;
import com.zenvizo.model.Logistics;
import com.zenvizo.model.Order;
import com.zenvizo.model.OrderCount;
import com.zenvizo.model.OrderDetail;
import com.zenvizo.model.OrderGoods;
import com.zenvizo.model.PaymentStatus;
import com.zenvizo.model.Reason;
import com.zenvizo.model.SearchResult;
import com.zenvizo.model.ShoppingGoods;
import com.zenvizo.model.StoreModel;
import com.zenvizo.model.SubAddress;
import com.zenvizo.model.User;
import com.zenvizo.model.VipLevel;

import app.api.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ResponseParser {
    /**
     * Returns null when "ginfo" reads "false"; otherwise the whole response, not just the "ginfo"
     * value, is bound to GoodsDetail. A response without "ginfo" makes code null, so equals throws
     * inside the try, and the method shows the message and returns null.
     */
    public static GoodsDetail parseGoodsDetail(String response) {
        GoodsDetail detail = null;
        try {
            JSONObject json = JSONObject.parseObject(response);
            String code = json.getString("ginfo");
            if (!code.equals("false")) {
                detail = JSON.parseObject(response, GoodsDetail.class);
            }
        } catch (Exception e) {
            ToastUtil.show(String.valueOf(e.getMessage()));
        }
        return detail;
    }

    /**
     * A "gcomment" object carrying any "none" key means there are no comments and yields null;
     * otherwise that same object is bound to GoodsComment. A missing "gcomment" throws at the
     * "none" lookup and also ends in null.
     */
    public static GoodsComment parseGoodsComment(String response) {
        GoodsComment comment = null;
        try {
            JSONObject json = JSONObject.parseObject(response);
            JSONObject obj = json.getJSONObject("gcomment");
            if (obj.getString("none") == null) {
                comment = json.getObject("gcomment", GoodsComment.class);
            }
        } catch (Exception e) {
            ToastUtil.show(String.valueOf(e.getMessage()));
        }
        return comment;
    }

    /**
     * Expects a top-level JSON array; elements without an "id" are skipped, so the result can be
     * shorter than the input. Numeric fields read with getFloatValue or getIntValue become 0 when
     * absent instead of throwing.
     */
    public static List parseGoodsItems(String response, Class cls) {
        List items = new ArrayList();
        try {
            JSONArray json = JSONArray.parseArray(response);
            for (int i = 0; i < json.size(); i++) {
                JSONObject obj = json.getJSONObject(i);
                ToastUtil.show(obj.toString());
                if (obj.getString("id") != null) {
                    GoodsItem goodsItem = new GoodsItem();
                    goodsItem.setId(obj.getString("id"));
                    goodsItem.setGname(obj.getString("gname"));
                    goodsItem.setGthumb(obj.getString("gthumb"));
                    goodsItem.setMarket_price(obj.getFloatValue("market_price"));
                    goodsItem.setShop_price(obj.getString("shop_price"));
                    // sales_volume feeds both the sale count and the sales volume, so the two
                    // always hold the same number.
                    goodsItem.setSaleNum(obj.getIntValue("sales_volume"));
                    goodsItem.setSales_volume(obj.getIntValue("sales_volume"));
                    goodsItem.setScomm(obj.getString("scomm"));
                    items.add(goodsItem);
                }
            }
        } catch (Exception e) {
            ToastUtil.show(String.valueOf(e.getMessage()));
        }
        return items;
    }

    /**
     * Only a "status" other than "0" reads the "search" array into GoodsItem objects. A status of
     * "0", or a missing status (equals then throws and is caught), leaves the empty list.
     */
    @SuppressWarnings("unchecked")
    public static List parseSearchGoods(String response) {
        ArrayList items = new ArrayList();
        try {
            JSONObject json = JSONObject.parseObject(response);
            String status = json.getString("status");
            if (!status.equals("0")) {
                String str = json.getString("search");
                JSONArray array = JSONArray.parseArray(str);
                items = (ArrayList) JSONArray.parseArray(str, GoodsItem.class);
            }
        } catch (Exception e) {
            ToastUtil.show(String.valueOf(e.getMessage()));
        }
        return items;
    }

    /**
     * No try here: a response that is not a JSON object throws to the caller instead of giving
     * null. A missing "status" returns null.
     */
    public static String parseStatus(String response) {
        String status = null;
        JSONObject json = JSONObject.parseObject(response);
        status = json.getString("status");
        return status;
    }

    /**
     * Always returns a HomeData object. The four helpers catch their own errors, so a bad section
     * gives a short or empty list for that section only. The outer catch covers a response that is
     * not a JSON object; there the arrays are left unset, because the setters run only after all
     * four helpers return.
     */
    public static HomeData parseHomeData(String response) {
        HomeData homeData = new HomeData();
        try {
            JSONObject json = JSONObject.parseObject(response);
            JSONArray banner = json.getJSONArray("banner");
            JSONArray gcategory = json.getJSONArray("gcategory");
            JSONArray gcatelist = json.getJSONArray("gcatelist");

            JSONArray display = json.getJSONArray("display");
            ArrayList<HomeOthers> homeOthers = parseHomeOthers(display);
            ArrayList<Brand> brands = parseBrands(gcatelist);
            List<HomeCategory> homeCategories = parseHomeCategories(gcategory);
            ArrayList<Banner> banners = parseBanners(banner);

            homeData.setHomeOthersArray(homeOthers);
            homeData.setBrandArray(brands);
            homeData.setHomeCategoryArray(homeCategories);
            homeData.setBannerArray(banners);

        } catch (Exception e) {
            ToastUtil.show(String.valueOf(e.getMessage()));
        }
        return homeData;
    }

    /**
     * Each element of "banner" is itself an array, and all inner entries are flattened into one
     * list in order; for example [[a,b],[c]] gives a, b, c. A failure partway keeps the banners
     * already added, and a null input gives an empty list.
     */
    private static ArrayList<Banner> parseBanners(JSONArray banner) {
        ArrayList<Banner> banners = new ArrayList<Banner>();
        if (banner != null) {
            try {
                for (int i = 0; i < banner.size(); i++) {
                    JSONArray group = JSONArray.parseArray(banner.get(i).toString());
                    for (int j = 0; j < group.size(); j++) {
                        Banner entry = new Banner();
                        String item = group.get(j).toString();
                        JSONObject json = JSON.parseObject(item);
                        entry.setGs_cate(json.getString("gs_cate"));
                        entry.setAd_name(json.getString("ad_name"));
                        banners.add(entry);
                    }
                }
            } catch (Exception e) {
                ToastUtil.show(String.valueOf(e.getMessage()));
            }
        }
        return banners;
    }

    /**
     * Uses the same two-level flattening as parseBanners, here copying id, catname and icon;
     * entries added before a failure stay in the list.
     */
    private static List<HomeCategory> parseHomeCategories(JSONArray gcategory) {
        List<HomeCategory> categories = new ArrayList<HomeCategory>();
        if (gcategory != null) {
            try {
                for (int i = 0; i < gcategory.size(); i++) {
                    JSONArray group = JSONArray.parseArray(gcategory.get(i).toString());
                    for (int j = 0; j < group.size(); j++) {
                        String item = group.get(j).toString();
                        JSONObject object = JSON.parseObject(item);
                        String id = object.getString("id");
                        String catname = object.getString("catname");
                        String icon = object.getString("icon");
                        HomeCategory category = new HomeCategory();
                        category.setCatname(catname);
                        category.setIcon(icon);
                        category.setId(id);
                        categories.add(category);
                    }
                }
            } catch (Exception e) {
                ToastUtil.show(String.valueOf(e.getMessage()));
            }
        }
        return categories;
    }

    /**
     * Each "gcatelist" element is read as JSON text and re-parsed as an array of brand objects. A
     * brand is kept only if it has an array under the key "0", which supplies its BrandItem
     * entries; brands without it are dropped. Every kept brand gets eachrow 2, whatever the
     * response says.
     */
    private static ArrayList<Brand> parseBrands(JSONArray gcatelist) {
        ArrayList<Brand> brandArray = new ArrayList<Brand>();
        if (gcatelist != null) {
            try {
                for (int i = 0; i < gcatelist.size(); i++) {
                    String item = gcatelist.getString(i);
                    JSONArray itemsArray = JSONArray.parseArray(item);
                    for (int j = 0; j < itemsArray.size(); j++) {
                        JSONObject itemObj = itemsArray.getJSONObject(j);
                        Brand brand = new Brand();
                        brand.setId(itemObj.getString("id"));
                        brand.setCatename(itemObj.getString("catename"));
                        brand.setEachrow(2);
                        JSONArray eachItemArray = itemObj.getJSONArray("0");
                        if (eachItemArray != null) {
                            ArrayList<BrandItem> brandItems = new ArrayList<BrandItem>();
                            for (int k = 0; k < eachItemArray.size(); k++) {
                                JSONObject eachItemObj = eachItemArray.getJSONObject(k);
                                BrandItem brandItem = new BrandItem();
                                brandItem.setCid(eachItemObj.getString("cid"));
                                brandItem.setGthumb(eachItemObj.getString("gthumb"));
                                brandItem.setId(eachItemObj.getString("id"));
                                brandItems.add(brandItem);
                            }
                            brand.setItemArray(brandItems);
                            brandArray.add(brand);
                        }
                    }
                }
            } catch (Exception e) {
                ToastUtil.show(String.valueOf(e.getMessage()));
            }
        }
        return brandArray;
    }

    /**
     * Reads only the first element of "display", always in the fixed order "new", "promot", "hot",
     * so a complete result has new at index 0, promot at 1 and hot at 2. Only the promot section
     * is flagged with setPromot(true), and a missing eachrow becomes 0. A missing section throws
     * at its label read, leaving only the sections added before it.
     */
    private static ArrayList<HomeOthers> parseHomeOthers(JSONArray display) {
        ArrayList<HomeOthers> homeAray = new ArrayList<HomeOthers>();
        if (display != null && display.size() > 0) {
            try {
                HomeOthers newOthers = new HomeOthers();
                HomeOthers promotOthers = new HomeOthers();
                HomeOthers hotOthers = new HomeOthers();
                JSONObject json = JSONObject.parseObject(display.getString(0));
                JSONObject newObj = json.getJSONObject("new");
                newOthers.setLable(newObj.getString("label"));
                newOthers.setEachrow(newObj.getIntValue("eachrow"));
                JSONArray newObjArray = newObj.getJSONArray("list");
                newOthers.setHomeOhtersArray(parseHomeOthersItems(newObjArray));
                homeAray.add(newOthers);

                JSONObject promotObj = json.getJSONObject("promot");
                promotOthers.setLable(promotObj.getString("label"));
                promotOthers.setEachrow(promotObj.getIntValue("eachrow"));
                JSONArray promotArray = promotObj.getJSONArray("list");
                promotOthers.setHomeOhtersArray(parseHomeOthersItems(promotArray));
                promotOthers.setPromot(true);
                homeAray.add(promotOthers);

                JSONObject hotObj = json.getJSONObject("hot");
                hotOthers.setLable(hotObj.getString("label"));
                hotOthers.setEachrow(hotObj.getIntValue("eachrow"));
                JSONArray hotAray = hotObj.getJSONArray("list");
                hotOthers.setHomeOhtersArray(parseHomeOthersItems(hotAray));
                homeAray.add(hotOthers);
            } catch (Exception e) {
                ToastUtil.show(String.valueOf(e.getMessage()));
            }
        }
        return homeAray;
    }

    /**
     * Copies id, gthumb and gname as given, while shop_price is passed through
     * ToastUtil.formatPrice before it is stored. Items added before a failing element remain.
     */
    private static ArrayList<HomeOthersItem> parseHomeOthersItems(JSONArray array) {
        ArrayList<HomeOthersItem> items = new ArrayList<HomeOthersItem>();
        if (array != null) {
            try {
                for (int j = 0; j < array.size(); j++) {
                    HomeOthersItem item = new HomeOthersItem();
                    JSONObject obj = array.getJSONObject(j);
                    item.setId(obj.getString("id"));
                    item.setShop_price(ToastUtil.formatPrice(obj.getString("shop_price")));
                    item.setGthumb(obj.getString("gthumb"));
                    item.setGname(obj.getString("gname"));
                    items.add(item);
                }
            } catch (Exception e) {
                ToastUtil.show(String.valueOf(e.getMessage()));
            }
        }
        return items;
    }

    /**
     * getString turns a numeric status into text, so both 2 and "2" match. Any exception,
     * including one from a missing status, gives false.
     */
    public static boolean isStatusTwo(String response) {
        boolean statusTwo = false;
        try {
            JSONObject json = JSONObject.parseObject(response);
            if (json.getString("status").equals("2")) {
                statusTwo = true;
            }

        } catch (Exception e) {
        }
        return statusTwo;
    }

    /**
     * Returns "head" only when status is "1", and that can still be null if "head" is absent.
     * Every other case, including parse failures, returns "".
     */
    public static String parseHead(Context ctx, String response) {
        String str = "";
        try {
            JSONObject json = JSONObject.parseObject(response);
            if (json.getString("status").equals("1")) {
                str = json.getString("head");
            }
        } catch (Exception e) {
        }
        return str;
    }

    /**
     * Maps status to one of three localized messages: "1" gives success, "0" gives wrong account,
     * and anything else gives failure. A missing status or an unparseable response lands in the
     * catch and also gives the failure text.
     */
    public static String loginMessage(Context ctx, String response) {
        String str = "";
        try {
            JSONObject json = JSONObject.parseObject(response);
            String status = json.getString("status");
            if (status.equals("1")) {
                str = ctx.getString(R.string.login_success_string);
            } else if (status.equals("0")) {
                str = ctx.getString(R.string.account_not_correct_string);
            } else {
                str = ctx.getString(R.string.login_failed_string);
            }
        } catch (Exception e) {
            str = ctx.getString(R.string.login_failed_string);
        }
        return str;
    }

    /**
     * Only status "1" gives the success text; every other status and any exception give the
     * failure text.
     */
    public static String resetMessage(Context ctx, String response) {
        String str = "";
        try {
            JSONObject json = JSONObject.parseObject(response);
            String status = json.getString("status");
            if (status.equals("1")) {
                str = ctx.getString(R.string.reset_success_string);
            } else {
                str = ctx.getString(R.string.reset_failed_string);
            }
        } catch (Exception e) {
            str = ctx.getString(R.string.reset_failed_string);
        }
        return str;
    }

    /**
     * The list is read from the key "addreess" exactly as spelled. The returned list is always the
     * one created here and never null: anything that fails in the parse or the copy is caught and
     * shown, leaving the list empty.
     */
    public static ArrayList<Address> parseAddresses(String response) {
        ArrayList<Address> addresses = new ArrayList<Address>();
        try {
            JSONObject json = JSONObject.parseObject(response);
            String str = json.getString("addreess");
            ArrayList<Address> arrays = (ArrayList<Address>) JSON.parseArray(str, Address.class);
            addresses.addAll(arrays);
        } catch (Exception e) {
            ToastUtil.show(e.getMessage() + "");
        }
        return addresses;

    }

    /**
     * Expects a bare JSON array. On an exception the initial empty list is returned; otherwise the
     * result is whatever fastjson's parseArray gives.
     */
    public static ArrayList<SubAddress> parseSubAddresses(String response) {
        ArrayList<SubAddress> addresses = new ArrayList<SubAddress>();
        try {
            addresses = (ArrayList<SubAddress>) JSON.parseArray(response, SubAddress.class);
        } catch (Exception e) {
        }
        return addresses;
    }

    /**
     * Applies the same string test as isStatusTwo, but for "1"; a missing status throws inside the
     * try and gives false.
     */
    public static boolean isStatusOne(String response) {
        try {
            JSONObject json = JSONObject.parseObject(response);
            if (json.getString("status").equals("1"))
                return true;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * "uInfo" is turned back into text with toString and then bound to User, so this works whether
     * the server sends a nested object or a string holding JSON. A missing "uInfo" throws on
     * toString and gives null.
     */
    public static User parseUser(String response) {
        User user = null;
        try {
            JSONObject json = JSONObject.parseObject(response);
            Object obj = json.get("uInfo");
            user = JSON.parseObject(obj.toString(), User.class);
        } catch (Exception e) {

        }
        return user;
    }

    /**
     * No status check: the "data" array is bound directly. Any exception returns the empty list; a
     * successful parse replaces it with fastjson's result.
     */
    public static ArrayList<Collection> parseCollections(String response) {
        ArrayList<Collection> arrayCollections = new ArrayList<Collection>();
        try {
            JSONObject json = JSONObject.parseObject(response);
            String data = json.getString("data");
            arrayCollections = (ArrayList<Collection>) JSON.parseArray(data, Collection.class);
        } catch (Exception e) {

        }
        return arrayCollections;
    }

    /**
     * Follows the same pattern as parseCollections, binding "data" to BroseRecord.
     */
    public static ArrayList<BroseRecord> parseBrowseRecords(String response) {
        ArrayList<BroseRecord> records = new ArrayList<BroseRecord>();
        try {
            JSONObject json = JSONObject.parseObject(response);
            String data = json.getString("data");
            records = (ArrayList<BroseRecord>) JSON.parseArray(data, BroseRecord.class);
        } catch (Exception e) {

        }
        return records;
    }

    /**
     * The response is parsed outside the try, so text that is not JSON throws to the caller.
     * Inside the try, getInteger returns an Integer that is unboxed for the == 1 test, so a
     * missing status throws, is shown and gives null. Any status other than 1 also gives null.
     */
    public static ArrayList<SearchResult> parseSearchResults(String response) {
        ArrayList<SearchResult> results = null;
        JSONObject json = JSONObject.parseObject(response);
        try {
            if (json.getInteger("status") == 1) {
                String data = json.getString("data");
                results = (ArrayList<SearchResult>) JSON.parseArray(data, SearchResult.class);
            }
        } catch (Exception e) {
            ToastUtil.show(String.valueOf(e.getMessage()));
        }
        return results;
    }

    /**
     * Gives null unless status is 1; then "shot" is read as a list of strings. A missing status
     * unboxes null, throws and is caught, giving null.
     */
    public static ArrayList<String> parseShots(String response) {
        ArrayList<String> arrays = null;
        try {
            JSONObject json = JSONObject.parseObject(response);
            if (json.getInteger("status") == 1) {
                String shot = json.getString("shot");
                arrays = (ArrayList<String>) JSON.parseArray(shot, String.class);
            }
        } catch (Exception e) {

        }
        return arrays;
    }

    /**
     * "data" is read as text and re-parsed; then current and points are copied, and "rConf"
     * becomes the VipLevel list. Any status other than 1 gives null. Once the CurrentLevel has
     * been created, a later failure returns it partly filled.
     */
    public static CurrentLevel parseCurrentLevel(String response) {
        CurrentLevel level = null;
        try {
            JSONObject json = JSONObject.parseObject(response);
            if (json.getInteger("status") == 1) {
                JSONObject current = JSONObject.parseObject(json.getString("data"));
                level = new CurrentLevel();
                level.setCurrent(current.getString("current"));
                level.setPoints(current.getString("points"));
                String rConf = current.getString("rConf");
                ArrayList<VipLevel> vips = (ArrayList<VipLevel>) JSON.parseArray(rConf, VipLevel.class);
                level.setrConf(vips);
            }
        } catch (Exception e) {

        }
        return level;

    }

    /**
     * The parameter holds the raw response text. getIntValue treats a missing status as 0, so that
     * case gives null without throwing. With status 1, the "favorite" value inside "current" is
     * returned, and a missing "current" throws and gives null.
     */
    public static String parseFavorite(String json) {
        String favorite = null;
        try {
            JSONObject response = JSONObject.parseObject(json);
            if (response.getIntValue("status") == 1) {
                JSONObject current = response.getJSONObject("current");
                favorite = current.getString("favorite");
            }
        } catch (Exception e) {
        }
        return favorite;
    }

    /**
     * With status 1, "data" is turned into text and bound to Comment; every other outcome is null.
     */
    public static Comment parseComment(String response) {
        try {
            JSONObject json = JSONObject.parseObject(response);
            if (json.getInteger("status") == 1) {
                String obj = json.get("data").toString();
                return JSON.parseObject(obj, Comment.class);
            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Always returns a StoreModel. attrNumber "none" means stock 0; otherwise stock is its integer
     * value. attrPrice "none" falls back to "price" and forces stock to 0 even when attrNumber
     * gave a number: {"attrNumber":"5","attrPrice":"none","price":"9.9"} gives stock 0 and price
     * "9.9". A missing attrNumber throws first and leaves the defaults; a missing attrPrice keeps
     * the stock already set.
     */
    public static StoreModel parseStoreModel(String response) {
        StoreModel model = new StoreModel();
        try {
            JSONObject json = JSONObject.parseObject(response);
            if (json.getString("attrNumber").equals("none")) {
                model.setStoreNum(0);
            } else {
                model.setStoreNum(json.getIntValue("attrNumber"));
            }
            if (json.getString("attrPrice").equals("none")) {
                model.setAttrPrice(json.getString("price"));
                model.setStoreNum(0);
            } else {
                model.setAttrPrice(json.getString("attrPrice"));
            }
        } catch (Exception e) {

        }
        return model;
    }

    /**
     * Each of tc, sc and en is stored as "<currency>-<amount>": currency.tc "HKD" with amount.tc
     * "100" gives "HKD-100". A missing value appears as the text "null" in its half. Only status 1
     * with "order", "amount" and "currency" present yields a result; everything else is null.
     */
    public static PaymentStatus parsePaymentStatus(String response) {
        try {
            JSONObject json = JSONObject.parseObject(response);
            if (json.getInteger("status") == 1) {
                JSONObject order = json.getJSONObject("order");
                JSONObject amount = order.getJSONObject("amount");
                JSONObject currency = order.getJSONObject("currency");
                PaymentStatus payment = new PaymentStatus();
                payment.setOrder(order.getString("order"));
                StringBuffer sbTC = new StringBuffer(String.valueOf(currency.getString("tc")));
                payment.setTc(sbTC.append("-").append(amount.getString("tc")).toString());
                StringBuffer sbSC = new StringBuffer(String.valueOf(currency.getString("sc")));
                payment.setSc(sbSC.append("-").append(amount.getString("sc")).toString());
                StringBuffer sbEN = new StringBuffer(String.valueOf(currency.getString("en")));
                payment.setEn(sbEN.append("-").append(amount.getString("en")).toString());
                return payment;
            }
        } catch (Exception e) {

        }
        return null;

    }

    /**
     * Only statuses 3 and 4 are reported, as "3" and "4"; any other status, a missing one or a
     * parse failure gives "".
     */
    public static String parseStatusCode(String response) {
        try {
            JSONObject json = JSONObject.parseObject(response);
            if (json.getInteger("status") == 3) {
                return "3";
            } else if (json.getInteger("status") == 4) {
                return "4";
            }
        } catch (Exception e) {

        }
        return "";

    }

    /**
     * Expects a top-level array of up to three levels. Index 0 is a flat list of ClassifyItem,
     * indexes 1 and 2 are arrays of such lists, and later indexes are ignored. A new outer list is
     * made on each pass, so levels two and three never share one. The same object is returned on
     * success or failure, holding whichever levels were set before an error.
     */
    public static Classification parseClassification(String response) {
        Classification classification = new Classification();
        try {
            JSONArray array = JSONArray.parseArray(response);
            for (int i = 0; i < array.size(); i++) {
                ArrayList<ArrayList<ClassifyItem>> list = new ArrayList<ArrayList<ClassifyItem>>();
                JSONArray levelArray = array.getJSONArray(i);
                if (i == 0) {

                    ArrayList<ClassifyItem> items = (ArrayList<ClassifyItem>) JSONArray.parseArray(
                            levelArray.toJSONString(), ClassifyItem.class);

                    classification.setClassificaiontOne(items);
                } else if (i == 1) {
                    for (int j = 0; j < levelArray.size(); j++) {
                        ArrayList<ClassifyItem> items = (ArrayList<ClassifyItem>) JSONArray.parseArray(
                                levelArray.getJSONArray(j).toJSONString(), ClassifyItem.class);
                        list.add(items);
                    }
                    classification.setClassificaiontTwo(list);
                } else if (i == 2) {
                    for (int j = 0; j < levelArray.size(); j++) {
                        ArrayList<ClassifyItem> items = (ArrayList<ClassifyItem>) JSONArray.parseArray(
                                levelArray.getJSONArray(j).toJSONString(), ClassifyItem.class);
                        list.add(items);
                    }
                    classification.setClassificaiontThree(list);
                }
            }
            return classification;
        } catch (Exception e) {
        }
        return classification;
    }

    /**
     * Builds the org.json array for the cart, one object per ShoppingGoods in list order. gid
     * comes from the product id, number from the buy count, gsattr from the attribute values and
     * gsattr_alias from the attribute names; these are the same fields parseCartGoods fills from
     * gid, num, attr and alias. A failing put is only printed, and the object is still appended
     * with the keys set so far. An empty list gives "[]".
     */
    public static String buildCartJson(ArrayList<ShoppingGoods> shoppingGoodses) {
        org.json.JSONArray array = new org.json.JSONArray();
        for (int i = 0; i < shoppingGoodses.size(); i++) {
            org.json.JSONObject object = new org.json.JSONObject();
            try {
                object.put("gid", shoppingGoodses.get(i).getProductId());
                object.put("number", shoppingGoodses.get(i).getBuyCount());
                object.put("gsattr", shoppingGoodses.get(i).getProductAttrsValues());
                object.put("gsattr_alias", shoppingGoodses.get(i).getProductAttrs());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.put(object);
        }
        return array.toString();

    }

    /**
     * First binds the whole "olist" array to Order objects, then walks the same array by index to
     * attach each order's goods and payment, so orders.get(i) must correspond to element i.
     * Payment strings use the "<currency>-<amount>" form of parsePaymentStatus, read from each
     * order's "payment" object. An exception partway returns the orders with only the earlier ones
     * enriched, and a status other than 1 gives null.
     */
    public static ArrayList<Order> parseOrders(String response) {
        ArrayList<Order> orders = null;
        try {
            JSONObject json = JSONObject.parseObject(response);
            if (json.getInteger("status") == 1) {
                String olist = json.getString("olist");
                orders = (ArrayList<Order>) JSON.parseArray(olist, Order.class);

                JSONArray array = json.getJSONArray("olist");

                for (int i = 0; i < array.size(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    String goods = object.getString("goods");
                    ArrayList<OrderGoods> goodses = (ArrayList<OrderGoods>) JSON.parseArray(goods, OrderGoods.class);
                    orders.get(i).setGoodsArray(goodses);

                    JSONObject payment = object.getJSONObject("payment");
                    JSONObject amount = payment.getJSONObject("amount");
                    JSONObject currency = payment.getJSONObject("currency");
                    PaymentStatus paymentStatus = new PaymentStatus();
                    paymentStatus.setOrder(payment.getString("order"));
                    StringBuffer sbSC = new StringBuffer(String.valueOf(currency.getString("sc")));
                    paymentStatus.setSc(sbSC.append("-").append(amount.getString("sc")).toString());
                    StringBuffer sbTC = new StringBuffer(String.valueOf(currency.getString("tc")));
                    paymentStatus.setTc(sbTC.append("-").append(amount.getString("tc")).toString());
                    StringBuffer sbEN = new StringBuffer(String.valueOf(currency.getString("en")));
                    paymentStatus.setEn(sbEN.append("-").append(amount.getString("en")).toString());
                    orders.get(i).setOrderAmount(paymentStatus);
                }

            }

        } catch (Exception e) {
        }
        return orders;
    }

    /**
     * getIntValue makes a missing status 0, so this returns false without an exception, and a
     * string "1" also counts as 1. isStatusConfirmed below applies the identical test.
     */
    public static boolean isStatusOk(String response) {
        try {
            JSONObject json = JSONObject.parseObject(response);
            if (json.getIntValue("status") == 1) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isStatusConfirmed(String response) {
        try {
            JSONObject json = JSONObject.parseObject(response);
            if (json.getIntValue("status") == 1) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * With status 1 an OrderDetail is always created, even if "details" is missing, in which case
     * it stays empty. Fields are copied in order, so a missing "address" object throws after the
     * order fields are set; the error is shown and a partly filled detail is returned. paytype is
     * read with getIntValue, so an absent value becomes 0.
     */
    public static OrderDetail parseOrderDetail(String response) {
        OrderDetail orderDetail = null;
        try {
            JSONObject json = JSONObject.parseObject(response);
            if (json.getInteger("status") == 1) {
                orderDetail = new OrderDetail();
                JSONObject detail = json.getJSONObject("details");
                if (detail != null) {
                    orderDetail.setOrdernb(detail.getString("ordernb"));
                    orderDetail.setTradenb(detail.getString("tradenb"));
                    orderDetail.setAmount(detail.getString("amount"));
                    orderDetail.setShipp(detail.getString("shipp"));
                    orderDetail.setNum(detail.getString("num"));

                    orderDetail.setAddtime(detail.getString("addtime"));

                    orderDetail.setPaytype(detail.getIntValue("paytype"));
                    orderDetail.setReturnd(detail.getString("returnd"));
                    JSONObject address = detail.getJSONObject("address");
                    orderDetail.setAddress(address.getString("address"));
                    orderDetail.setCity(address.getString("city"));
                    orderDetail.setProvince(address.getString("province"));
                    orderDetail.setMname(address.getString("mname"));
                    orderDetail.setMobile(address.getString("mobile"));
                    orderDetail.setDistrict(address.getString("district"));
                    String goods = detail.getString("goods");
                    ArrayList<OrderGoods> orderGoodses = (ArrayList<OrderGoods>) JSON.parseArray(goods, OrderGoods.class);
                    orderDetail.setGoodsArray(orderGoodses);
                }
            }

        } catch (Exception e) {
            ToastUtil.show(String.valueOf(e.getMessage()));

        }
        return orderDetail;
    }

    /**
     * Gives null unless status is 1; then "reason" is bound to Reason objects.
     */
    public static ArrayList<Reason> parseReasons(String response) {
        ArrayList<Reason> reasons = null;
        try {
            JSONObject json = JSONObject.parseObject(response);
            if (json.getInteger("status") == 1) {
                String reason = json.getString("reason");
                reasons = (ArrayList<Reason>) JSON.parseArray(reason, Reason.class);
            }
        } catch (Exception e) {

        }
        return reasons;
    }

    /**
     * Returns "img" only for status 1, and that can be null if the key is absent; otherwise
     * returns "".
     */
    public static String parseImage(String response) {
        try {
            JSONObject json = JSONObject.parseObject(response);
            if (json.getInteger("status") == 1) {
                return json.getString("img");
            }
        } catch (Exception e) {

        }
        return "";
    }

    /**
     * No try and no default: a missing status makes getInteger return null, and unboxing it to int
     * throws to the caller.
     */
    public static int getStatus(String response) {
        JSONObject json = JSONObject.parseObject(response);
        return json.getInteger("status");
    }

    /**
     * The response must be a bare array; parse errors reach the caller.
     */
    public static ArrayList<Logistics> parseLogistics(String response) {
        return (ArrayList<Logistics>) JSON.parseArray(response, Logistics.class);
    }

    /**
     * Unlike the numeric checks elsewhere, success here is the text "success". Then "order" is
     * re-serialised and bound to OrderCount, and any other outcome is null.
     */
    public static OrderCount parseOrderCount(String response) {
        try {
            JSONObject json = JSONObject.parseObject(response);
            if (json.getString("status").equals("success")) {
                Object obj = json.get("order");
                return JSON.parseObject(obj.toString(), OrderCount.class);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * The response is parsed twice. The org.json pass only guards the key: its getString throws
     * JSONException when "express" is absent, which is caught and shown, and an empty value
     * returns the empty list. The fastjson parse sits outside the try, and only JSONException is
     * caught, so other runtime errors reach the caller.
     */
    public static ArrayList<Express> parseExpress(String response) {
        ArrayList<Express> list = new ArrayList<Express>();
        JSONObject json = JSONObject.parseObject(response);
        try {
            org.json.JSONObject obj = new org.json.JSONObject(response);
            if (obj.getString("express") == null || obj.getString("express").equals("")) {
                return list;
            }

            if (json.getJSONObject("express") != null) {
                // entries are keyed by their index; each holds [time, address]
                JSONObject expressobj = json.getJSONObject("express");
                // Keys are read as "0" up to size minus one, so entries come out in index order:
                // {"0":["t0","a0"],"1":["t1","a1"]} gives (t0, a0) then (t1, a1).
                for (int i = 0; i < expressobj.size(); i++) {
                    JSONArray array = expressobj.getJSONArray(i + "");
                    Express express = new Express();
                    express.setAddress(array.getString(1));
                    express.setTime(array.getString(0));
                    list.add(express);
                }

            }
        } catch (JSONException e) {
            ToastUtil.show(String.valueOf(e.getMessage()));
        }

        return list;
    }

    /**
     * Joins receive, waybill, name and icon with "#", e.g. "r#w#n#i", and a missing field appears
     * as "null". Nothing is caught, so a missing "expinfo" throws to the caller.
     */
    public static StringBuffer buildExpressInfo(String response) {
        JSONObject json = JSONObject.parseObject(response);
        JSONObject expinfo = json.getJSONObject("expinfo");
        StringBuffer sb = new StringBuffer();
        return sb.append(expinfo.getString("receive")).append("#").append(expinfo.getString("waybill"))
                .append("#").append(expinfo.getString("name")).append("#")
                .append(expinfo.getString("icon"));

    }

    /**
     * A missing "erate" gives 0 rather than an exception, but a response that is not a JSON object
     * still throws.
     */
    public static float parseExchangeRate(String response) {
        JSONObject json = JSONObject.parseObject(response);
        if (json.getFloat("erate") != null) {
            return json.getFloat("erate");
        }
        return 0;
    }

    /**
     * Returns null when "default" is missing or anything fails. sameCurrency is set only when all
     * three rates share the same prefix before "-". Each rate is matched with contains on its
     * whole text, testing HKD, then RMB, then USD, and sets that currency's rate; a later rate for
     * the same currency overwrites an earlier one. For example, "HKD-1", "RMB-0.9" and "USD-0.13"
     * set all three rates and leave sameCurrency false. A rate naming a currency but lacking "-"
     * fails at index 1 and gives null.
     */
    public static Currency parseCurrency(String response) {
        try {
            JSONObject json = JSONObject.parseObject(response);
            Currency currency = new Currency();
            if (json.getString("default") != null) {
                currency.setCurrency(json.getString("default"));
                // each rate reads "<currency>-<value>"
                String rate1 = json.getString("rate1");
                String rate2 = json.getString("rate2");
                String rate3 = json.getString("rate3");

                String[] rate1s = rate1.split("-");
                String[] rate2s = rate2.split("-");
                String[] rate3s = rate3.split("-");
                if (rate1s[0].equals(rate2s[0]) && rate1s[0].equals(rate3s[0])) {
                    currency.setSameCurrency(true);
                }
                if (rate1.contains("HKD")) {
                    currency.setHkdErate(Float.valueOf(rate1s[1]));
                } else if (rate1.contains("RMB")) {
                    currency.setRmbErate(Float.valueOf(rate1s[1]));
                } else if (rate1.contains("USD")) {
                    currency.setUsdErate(Float.valueOf(rate1s[1]));
                }
                if (rate2.contains("HKD")) {
                    currency.setHkdErate(Float.valueOf(rate2s[1]));
                } else if (rate2.contains("RMB")) {
                    currency.setRmbErate(Float.valueOf(rate2s[1]));
                } else if (rate2.contains("USD")) {
                    currency.setUsdErate(Float.valueOf(rate2s[1]));
                }
                if (rate3.contains("HKD")) {
                    currency.setHkdErate(Float.valueOf(rate3s[1]));
                } else if (rate3.contains("RMB")) {
                    currency.setRmbErate(Float.valueOf(rate3s[1]));
                } else if (rate3.contains("USD")) {
                    currency.setUsdErate(Float.valueOf(rate3s[1]));
                }

                return currency;
            }
        } catch (Exception e) {
            ToastUtil.show(String.valueOf(e.getMessage()));
        }
        return null;
    }

    /**
     * The server time under now.now is stored through MyApplication.setLastSyncTime before any
     * group is read, so it is updated even if group parsing then fails. The same time is stamped
     * on every GroupBuy, and both prices pass through ToastUtil.formatPrice. If "now" is absent,
     * the list stays empty and the sync time is untouched.
     */
    public static ArrayList<GroupBuy> parseGroupBuys(String response) {
        ArrayList<GroupBuy> groups = new ArrayList<GroupBuy>();
        try {
            JSONObject json = JSONObject.parseObject(response);
            JSONObject now = json.getJSONObject("now");
            if (now != null) {
                long time = now.getLongValue("now");
                MyApplication.getInstance().setLastSyncTime(time);
                JSONArray array = json.getJSONArray("group");
                for (int i = 0; i < array.size(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    GroupBuy groupBuy = new GroupBuy();
                    groupBuy.setGname(object.getString("gname"));
                    groupBuy.setGnumber(object.getIntValue("gnumber"));
                    groupBuy.setGroup_end(object.getLongValue("group_end"));
                    groupBuy.setGroup_price(ToastUtil.formatPrice(object.getString("group_price")));
                    groupBuy.setGroups(object.getIntValue("groups"));
                    groupBuy.setGthumb(object.getString("gthumb"));
                    groupBuy.setId(object.getString("id"));
                    groupBuy.setNow(time);
                    groupBuy.setSales(object.getIntValue("sales"));
                    groupBuy.setShop_price(ToastUtil.formatPrice(object.getString("shop_price")));
                    groups.add(groupBuy);
                }
            }

        } catch (Exception e) {
            ToastUtil.show(String.valueOf(e.getMessage()));
        }
        return groups;
    }

    /**
     * Only status 1 fills the list. An alias of "none" or "null" marks goods without attributes,
     * which take shop_price and an empty attribute name; otherwise attr_price and the alias are
     * used. The image path is the thumbnail base from ApiUrls joined with gthumb. A missing alias
     * or attr throws and is shown, and only the goods added before it are returned.
     */
    public static ArrayList<ShoppingGoods> parseCartGoods(String response) {
        ArrayList<ShoppingGoods> arrayList = new ArrayList<ShoppingGoods>();
        try {
            JSONObject json = JSONObject.parseObject(response);
            if (json.getInteger("status") == 1) {
                JSONArray cart = json.getJSONArray("cart");
                for (int i = 0; i < cart.size(); i++) {
                    JSONObject object = cart.getJSONObject(i);
                    ShoppingGoods shoppingGoods = new ShoppingGoods();
                    shoppingGoods.setBuyCount(object.getString("num"));
                    String alies = object.getString("alias");
                    shoppingGoods.setFeight(object.getString("freight"));
                    if (alies.equals("none") || alies.equals("null")) {
                        shoppingGoods.setProductPrice(object.getString("shop_price"));
                        shoppingGoods.setProductAttrs("");
                    } else {
                        shoppingGoods.setProductPrice(object.getString("attr_price"));
                        shoppingGoods.setProductAttrs(alies);
                    }
                    shoppingGoods.setImagePath(new StringBuilder(String.valueOf(ApiUrls.getGoodsThumbUrl()))
                            .append(object.getString("gthumb")).toString());
                    shoppingGoods.setProductName(object.getString("gname"));
                    shoppingGoods.setStoreNum(object.getIntValue("attr_number"));
                    shoppingGoods.setProductId(object.getString("gid"));
                    shoppingGoods.setCid(object.getString("id"));
                    if (object.getString("attr").equals("none")) {
                        shoppingGoods.setProductAttrsValues("");
                    } else {
                        shoppingGoods.setProductAttrsValues(object.getString("attr"));
                    }
                    arrayList.add(shoppingGoods);
                }
            }
        } catch (Exception e) {
            ToastUtil.show(String.valueOf(e.getMessage()));
        }
        return arrayList;
    }
}
