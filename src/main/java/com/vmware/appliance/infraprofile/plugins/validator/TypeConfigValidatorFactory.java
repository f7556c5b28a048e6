package com.vmware.appliance.infraprofile.plugins.validator;

/**
 * Abstract factory class which gives ITypeConfigValidator for different types.
 * Add methods to this factory if you are adding new type of validation.
 */
public abstract class TypeConfigValidatorFactory {

    /**
     * Factory method to create instance of TypeConfigValidatorFactory.
     *
     * @return A default implementation of TypeConfigValidatorFactory.
     */
    public static TypeConfigValidatorFactory createDefaultFactory() {
        // Each call returns a new factory instance. The instance holds no state of its own.
        return new DefaultTypeConfigValidatorFactory();
    }

    /**
     * Returns ITypeConfigValidator for Number type of config.
     *
     * @return ITypeConfigValidator for Number type of config.
     */
    public abstract ITypeConfigValidator getNumberValidator();

    /**
     * Returns ITypeConfigValidator for String type of config.
     *
     * @return ITypeConfigValidator for String type of config.
     */
    public abstract ITypeConfigValidator getStringValidator();

    /**
     * Returns ITypeConfigValidator for Collection type of config.
     *
     * @return ITypeConfigValidator for Collection type of config.
     */
    public abstract ITypeConfigValidator getCollectionValidator();

    /**
     * Returns ITypeConfigValidator for Map type of config.
     *
     * @return ITypeConfigValidator for Map type of config.
     */
    public abstract ITypeConfigValidator getMapValidator();

    /**
     * Returns ITypeConfigValidator for Boolean type of config.
     *
     * @return ITypeConfigValidator for Boolean type of config.
     */
    public abstract ITypeConfigValidator getBooleanValidator();

    /**
     * Package-private, so callers outside this package reach it only through createDefaultFactory.
     */
    static class DefaultTypeConfigValidatorFactory extends TypeConfigValidatorFactory {

        @Override
        public ITypeConfigValidator getNumberValidator() {
            // Every getter builds a new validator on each call. The number validator receives one
            // evaluator typed to Integer and one typed to Long, each given the matching valueOf.
            return new NumberConfigValidator(new InfixExpressionEvaluator<>(Integer.class, Integer::valueOf),
                    new InfixExpressionEvaluator<>(Long.class, Long::valueOf), ValidationUtils.getInstance());
        }

        @Override
        public ITypeConfigValidator getStringValidator() {
            // All validators built here share the single ValidationUtils instance returned by
            // getInstance.
            return new StringConfigValidator(ValidationUtils.getInstance());
        }

        @Override
        public ITypeConfigValidator getCollectionValidator() {
            return new CollectionConfigValidator(ValidationUtils.getInstance());
        }

        @Override
        public ITypeConfigValidator getMapValidator() {
            return new MapConfigValidator(ValidationUtils.getInstance());
        }

        @Override
        public ITypeConfigValidator getBooleanValidator() {
            return new BooleanConfigValidator(ValidationUtils.getInstance());
        }
    }

}
