package configuration

/**
 * The product's configuration that the account SDK's account sets are handed (DalreraAccount's
 * builder requires one); the SDK's own calls read nothing from it yet.
 */
interface ConfigurationRepository
