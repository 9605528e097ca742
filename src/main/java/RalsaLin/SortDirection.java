package RalsaLin;

public enum SortDirection {
    Asc, Desc
}
