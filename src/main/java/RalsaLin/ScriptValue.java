package RalsaLin;

/** A value kept in a ValueStore. */
public class ScriptValue {
}
