package app.activation5;

public interface ScopeProvider {
    o10.i getScope();
}
