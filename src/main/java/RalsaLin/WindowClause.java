package RalsaLin;

final class WindowClause {
}
