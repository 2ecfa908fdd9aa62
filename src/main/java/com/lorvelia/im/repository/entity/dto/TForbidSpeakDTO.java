/*
 * Request body for muting accounts in a group, assembled by the nested Builder, which collects raw
 * values and converts them in build().
 */
package com.lorvelia.im.repository.entity.dto;

public class TForbidSpeakDTO {

    public TAccountDTO accountDTO;
    public String groupId;

    public String[] supplierUserIds;

    public int minute;

    public static class Builder{

        public String accountId;
        public String accountType;
        public int duration;
        public String groupId;
        public String[] supplierUserIds;

        public Builder setAccountId(String accountId){
            this.accountId = accountId;
            return this;
        }
        public Builder setDuration(int duration){
            this.duration = duration;
            return this;
        }
        public Builder setGroupId(String groupId){
            this.groupId = groupId;
            return this;
        }
        public Builder setSupplierUserIds(String supplierUserId){
            // Wraps one id in a new one-element array; a second call replaces it rather than
            // appending.
            this.supplierUserIds = new String[]{supplierUserId};
            return this;
        }

        public TForbidSpeakDTO build(){
            TForbidSpeakDTO dto = new TForbidSpeakDTO();
            // The account type comes from the app-wide setting through the one-argument
            // TAccountDTO constructor.
            dto.accountDTO = new TAccountDTO(accountId);
            dto.groupId = groupId;
            // -1 按 0 处理
            dto.minute = duration == -1 ? 0 : duration;
            dto.supplierUserIds = supplierUserIds;
            return dto;
        }

    }

}
