package RalsaLin;

/**
 * The paging of a SELECT that its caller drives call by call: the fetcher hands on the next page
 * token, and next() puts it into the item's paging state ("rows@next") for the following call.
 */
public class PageTracker implements PageProvider {
    private final MetadataWriter item;
    private String nextPage;
    private int state; // 1 once the paging was started
    private int page; // the page the paging started at

    public PageTracker(MetadataWriter item) {
        this.item = item;
    }

    public void setNextPage(String page) {
        this.nextPage = page;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /** Hands the next page token to the item for the following call; false when there is none. */
    public boolean next() {
        // Written even when null, so the following call sees that paging has ended.
        item.getPagingState().put("rows@next", nextPage);
        boolean more = nextPage != null;
        // Cleared, so each token is handed on only once.
        nextPage = null;
        return more;
    }

    /** The page number a token starts with, 1 when it starts with no digits; length[0] gets the digits' count. */
    public static int parsePage(String token, int[] length) {
        // length needs at least one element. "12abc" gives 12 with length 2; "abc" gives 1 with
        // length 0. Too many digits overflow int and throw.
        length[0] = 0;
        while (length[0] < token.length() && Character.isDigit(token.charAt(length[0]))) length[0]++;
        return length[0] == 0 ? 1 : Integer.parseInt(token.substring(0, length[0]));
    }
}
