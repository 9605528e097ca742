package RalsaLin;

final class VisitState {
}
