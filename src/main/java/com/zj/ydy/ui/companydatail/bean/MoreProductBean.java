/*
 * Holds one product entry as seven strings: name, imageUrl, link, description, companyName, domain
 * and tags. imageUrl and link are plain text, not URL objects, so nothing here checks that they
 * are well formed. Every field is null until set.
 */
package com.zj.ydy.ui.companydatail.bean;

import java.io.Serializable;

public class MoreProductBean implements Serializable {
    private String name;
    private String imageUrl;
    private String link;
    private String description;
    private String companyName;
    private String domain;
    /**
     * tags is a single String, and nothing here splits it, so whether it holds one tag or several
     * depends on the data.
     */
    private String tags;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }
}
