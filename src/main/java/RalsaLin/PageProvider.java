package RalsaLin;

/** Takes the token of the page that the next call of a paged SELECT reads. */
public interface PageProvider {
    void setNextPage(String page);
}
