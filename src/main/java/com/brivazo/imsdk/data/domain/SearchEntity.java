package com.brivazo.imsdk.data.domain;

/**
 * What a contact search matched (kept on ContactEntity; nothing in the app reads into it).
 */
public class SearchEntity {
}
