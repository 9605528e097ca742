package RalsaLin;

enum TaskType {
    CombineCriteria
}
