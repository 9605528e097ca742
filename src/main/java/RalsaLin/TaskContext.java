package RalsaLin;

final class TaskContext {
}
