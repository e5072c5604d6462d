package app.resolver;

/**
 * How a gateway resolver resolves; GatewayManager takes the defaults (nothing sets another).
 */
public class ResolverOptions {
}
