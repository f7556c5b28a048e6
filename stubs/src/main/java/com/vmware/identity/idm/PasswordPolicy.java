// Stand-in for the identity management (IDM) service of the management server, written from the project's callers.
package com.vmware.identity.idm;

/** The password rules of a tenant. */
public class PasswordPolicy {
   private String description;
   private Integer prohibitedPreviousPasswordsCount;
   private Integer minimumLength;
   private Integer maximumLength;
   private Integer minimumAlphabetCount;
   private Integer minimumUppercaseCount;
   private Integer minimumLowercaseCount;
   private Integer minimumNumericCount;
   private Integer minimumSpecialCharacterCount;
   private Integer maximumAdjacentIdenticalCharacterCount;
   private Integer passwordLifetimeDays;

   private PasswordPolicy() {
   }

   public PasswordPolicy(String description, Integer prohibitedPreviousPasswordsCount, Integer minimumLength,
         Integer maximumLength, Integer minimumAlphabetCount, Integer minimumUppercaseCount,
         Integer minimumLowercaseCount, Integer minimumNumericCount, Integer minimumSpecialCharacterCount,
         Integer maximumAdjacentIdenticalCharacterCount, Integer passwordLifetimeDays) {
      this.description = description;
      this.prohibitedPreviousPasswordsCount = prohibitedPreviousPasswordsCount;
      this.minimumLength = minimumLength;
      this.maximumLength = maximumLength;
      this.minimumAlphabetCount = minimumAlphabetCount;
      this.minimumUppercaseCount = minimumUppercaseCount;
      this.minimumLowercaseCount = minimumLowercaseCount;
      this.minimumNumericCount = minimumNumericCount;
      this.minimumSpecialCharacterCount = minimumSpecialCharacterCount;
      this.maximumAdjacentIdenticalCharacterCount = maximumAdjacentIdenticalCharacterCount;
      this.passwordLifetimeDays = passwordLifetimeDays;
   }

   public Integer getProhibitedPreviousPasswordsCount() {
      return prohibitedPreviousPasswordsCount;
   }

   public Integer getMinimumLength() {
      return minimumLength;
   }

   public Integer getMaximumLength() {
      return maximumLength;
   }

   public Integer getMinimumAlphabetCount() {
      return minimumAlphabetCount;
   }

   public Integer getMinimumUppercaseCount() {
      return minimumUppercaseCount;
   }

   public Integer getMinimumLowercaseCount() {
      return minimumLowercaseCount;
   }

   public Integer getMinimumNumericCount() {
      return minimumNumericCount;
   }

   public Integer getMinimumSpecialCharacterCount() {
      return minimumSpecialCharacterCount;
   }

   public Integer getMaximumAdjacentIdenticalCharacterCount() {
      return maximumAdjacentIdenticalCharacterCount;
   }

   public Integer getPasswordLifetimeDays() {
      return passwordLifetimeDays;
   }
}
