/*
 * Look up platform ids in fixed tables of {platformId, apiId} pairs by linear scan and return the
 * first matching row, or null when the id is absent.
 */
package ads.mediation.adapters;

public class DbtApiIds {
    /**
     * Most rows pair 5xx with xx − 500, but 501 through 518 are shifted.
     */
    public static final int[][] DBT_API_IDS = { {501,2},{502,4},{503,5},{504,6},{505,7},{506,8},{507,9},{508,10},
            {509,11},{510,12},{511,13},{512,14},{513,15},{514,16},{515,17},{516,18},{517,1},{518,3},{519,19},
            {520,20},{521,21},{522,22},{523,23},{524,24},{525,25},{526,26},{527,27},{528,28},{529,29},{530,30},
            {531,31},{532,32},{533,33},{534,34},{535,35},{536,36},{537,37},{538,38},{539,39},{540,40}};

    /**
     * Both entries here also appear in DBT_API_IDS with the same values.
     */
    public static final int[][] DBT_VIDEO_INTERS_API_IDS ={{522,22},{524,24}};

    public static int[] getDbtApiIds(int platformId) {
        for (int[] apiId : DBT_API_IDS) {
            if (apiId[0] == platformId) {
                return apiId;
            }
        }
        return null;
    }

    public static int[] getDbtVideoIntersApiIds(int platformId) {
        for (int[] apiId : DBT_VIDEO_INTERS_API_IDS) {
            if (apiId[0] == platformId) {
                return apiId;
            }
        }
        return null;
    }

}
