package RalsaLin;

final class SourceInfo {
}
