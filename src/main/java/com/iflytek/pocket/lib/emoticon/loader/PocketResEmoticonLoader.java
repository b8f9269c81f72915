/*
 * Registers built-in emoticons that are compiled into the app as drawable resources. Three fixed
 * maps pair an emoticon code with its drawable id. Each public load method clears the
 * EmoticonLoader singleton, then turns the emoji map plus one other map into EmoticonGroups
 * through loadMap. loadMap adds every item to its group and registers it by code before
 * registering the group. Only one of the picture and aixue sets is loaded per call.
 */
package com.iflytek.pocket.lib.emoticon.loader;

import com.iflytek.pocket.lib.emoticon.R;
import com.iflytek.pocket.lib.emoticon.EmoticonLoader;
import com.iflytek.pocket.lib.emoticon.model.EmoticonGroup;
import com.iflytek.pocket.lib.emoticon.model.EmoticonItem;
import com.iflytek.pocket.lib.emoticon.model.EmoticonKind;

import java.util.LinkedHashMap;
import java.util.Map;

public class PocketResEmoticonLoader {

    // emoji
    private LinkedHashMap<String, Integer> emojiMap = new LinkedHashMap<String, Integer>() {{
        // Codes here are wrapped in square brackets, the form the input filter scans for.
        // LinkedHashMap keeps insertion order, so the group lists items in the order written.
        put("[微笑]", R.drawable.kdkt_emoji_emoji_000);
        put("[可爱]", R.drawable.kdkt_emoji_emoji_001);
        put("[开心]", R.drawable.kdkt_emoji_emoji_002);
        put("[撇嘴]", R.drawable.kdkt_emoji_emoji_003);
        put("[笑哭]", R.drawable.kdkt_emoji_emoji_004);
        put("[心动]", R.drawable.kdkt_emoji_emoji_005);
        put("[酷]", R.drawable.kdkt_emoji_emoji_006);
        put("[害羞]", R.drawable.kdkt_emoji_emoji_007);
        put("[呲牙]", R.drawable.kdkt_emoji_emoji_008);
        put("[尴尬]", R.drawable.kdkt_emoji_emoji_009);
        put("[疲惫]", R.drawable.kdkt_emoji_emoji_010);
        put("[额]", R.drawable.kdkt_emoji_emoji_011);
        put("[奋斗]", R.drawable.kdkt_emoji_emoji_012);
        put("[对不起]", R.drawable.kdkt_emoji_emoji_013);
        put("[感谢]", R.drawable.kdkt_emoji_emoji_014);
        put("[鼓掌]", R.drawable.kdkt_emoji_emoji_015);
        put("[调皮]", R.drawable.kdkt_emoji_emoji_016);
        put("[嘿哈]", R.drawable.kdkt_emoji_emoji_017);
        put("[思考]", R.drawable.kdkt_emoji_emoji_018);
        put("[喝彩]", R.drawable.kdkt_emoji_emoji_019);
        put("[太阳]", R.drawable.kdkt_emoji_emoji_020);
        put("[摸头]", R.drawable.kdkt_emoji_emoji_021);
        put("[耶]", R.drawable.kdkt_emoji_emoji_022);
        put("[委屈]", R.drawable.kdkt_emoji_emoji_023);
        put("[斜眼]", R.drawable.kdkt_emoji_emoji_024);
        put("[捂脸]", R.drawable.kdkt_emoji_emoji_025);
        put("[献花]", R.drawable.kdkt_emoji_emoji_026);
        put("[享受]", R.drawable.kdkt_emoji_emoji_027);
        put("[囧]", R.drawable.kdkt_emoji_emoji_028);
        put("[得意]", R.drawable.kdkt_emoji_emoji_029);
        put("[期待]", R.drawable.kdkt_emoji_emoji_030);
        put("[嘘]", R.drawable.kdkt_emoji_emoji_031);
        put("[寻找]", R.drawable.kdkt_emoji_emoji_032);
        put("[坏笑]", R.drawable.kdkt_emoji_emoji_033);
        put("[有才]", R.drawable.kdkt_emoji_emoji_034);
        put("[再见]", R.drawable.kdkt_emoji_emoji_035);
        put("[敲打]", R.drawable.kdkt_emoji_emoji_036);
        put("[大哭]", R.drawable.kdkt_emoji_emoji_037);
        put("[惊讶]", R.drawable.kdkt_emoji_emoji_038);
        put("[哭]", R.drawable.kdkt_emoji_emoji_039);
        put("[认真学习]", R.drawable.kdkt_emoji_emoji_040);
        put("[努力]", R.drawable.kdkt_emoji_emoji_041);
        put("[博学]", R.drawable.kdkt_emoji_emoji_042);
        put("[打call]", R.drawable.kdkt_emoji_emoji_043);
        put("[暗中观察]", R.drawable.kdkt_emoji_emoji_044);
        put("[同问]", R.drawable.kdkt_emoji_emoji_045);
        put("[必过]", R.drawable.kdkt_emoji_emoji_046);
        put("[上课]", R.drawable.kdkt_emoji_emoji_047);
        put("[我爱学习]", R.drawable.kdkt_emoji_emoji_048);
        put("[加油]", R.drawable.kdkt_emoji_emoji_049);
        put("[玫瑰花]", R.drawable.kdkt_emoji_emoji_050);
        put("[花朵]", R.drawable.kdkt_emoji_emoji_051);
        put("[爱心]", R.drawable.kdkt_emoji_emoji_052);
        put("[心碎]", R.drawable.kdkt_emoji_emoji_053);
        put("[比心]", R.drawable.kdkt_emoji_emoji_054);
        put("[红领巾]", R.drawable.kdkt_emoji_emoji_055);
        put("[保佑]", R.drawable.kdkt_emoji_emoji_056);
        put("[鸡腿]", R.drawable.kdkt_emoji_emoji_057);
    }};

    // 大表情
    private final LinkedHashMap<String, Integer> pictureMap = new LinkedHashMap<String, Integer>() {{
        // These codes use braces instead. EmoticonItem.getName strips the first and last character
        // either way, so "{666}" gives "666".
        put("{加油喷雾}", R.drawable.kdkt_emoji_picture_emoji_000);
        put("{收到}", R.drawable.kdkt_emoji_picture_emoji_001);
        put("{666}", R.drawable.kdkt_emoji_picture_emoji_002);
        put("{棒棒哒}", R.drawable.kdkt_emoji_picture_emoji_003);
    }};

    // 场景化爱学表情
    private final LinkedHashMap<String, Integer> aixueMap = new LinkedHashMap<String, Integer>() {{
        // Loaded as emoticonType 2, the value EmoticonGroup.isTypeLarge checks; the picture map
        // gets 1, which isTypeSmall checks.
        put("{点赞}", R.drawable.kdkt_zb_aixue_global_emoticon_1);
        put("{方了}", R.drawable.kdkt_zb_aixue_global_emoticon_2);
        put("{哭泣}", R.drawable.kdkt_zb_aixue_global_emoticon_3);
        put("{牛}", R.drawable.kdkt_zb_aixue_global_emoticon_4);
        put("{心碎}", R.drawable.kdkt_zb_aixue_global_emoticon_5);
        put("{疑惑}", R.drawable.kdkt_zb_aixue_global_emoticon_6);
        put("{震惊}", R.drawable.kdkt_zb_aixue_global_emoticon_7);
    }};

    public void loadEmojiAndPictures() {
        
        // Clearing first matters because loadMap skips any groupType the loader already has.
        EmoticonLoader.getInstance().clear();

        // 加载emoji
        loadMap(emojiMap, 0, EmoticonKind.KIND_NONE);

        // 加载大表情一组
        loadMap(pictureMap, 1, EmoticonKind.KIND_ONE);
    }

    public void loadEmojiAndAixue(){
        EmoticonLoader.getInstance().clear();

        // 加载emoji
        loadMap(emojiMap, 0, EmoticonKind.KIND_NONE);

        // 加载爱学表情一组
        loadMap(aixueMap, 2, EmoticonKind.KIND_TWO);
    }

    /**
     * Builds one group from a code-to-drawable map, in map order. A null map, or a groupType the
     * loader already holds, leaves everything unchanged.
     */
    public void loadMap(LinkedHashMap<String, Integer> map, int emoticonType, int groupType) {
        if (null == map) {
            return;
        }

        if (EmoticonLoader.getInstance().hasGroup(groupType)) {
            return;
        }

        EmoticonGroup group = new EmoticonGroup(emoticonType, groupType);
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            if (null != entry) {
                String key = entry.getKey();
                Integer val = entry.getValue();
                // STATE_NONE marks an item backed by iconRes. The second argument is the group's
                // emoticonType, so an aixue item gets groupType 2 (KIND_TWO) and a picture item
                // gets 1.
                EmoticonItem item = new EmoticonItem(EmoticonItem.ItemState.STATE_NONE, group.emoticonType);
                item.code = key;
                item.iconRes = val;
                group.addEmoticon(item);
                EmoticonLoader.getInstance().putEmoticon(item.code, item);
            }
        }

        // Registered after all its items, so the group is complete when it is added.
        EmoticonLoader.getInstance().addGroup(group);
    }
}
