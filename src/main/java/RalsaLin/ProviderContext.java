package RalsaLin;

/** What a metadata provider works against (ForeignKeyProvider's first argument). */
public class ProviderContext {
}
