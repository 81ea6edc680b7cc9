package com.renrero.pogoapp;

/**
 * 処理対象のストレージ
 */
public enum StorageTarget {
	
	/**
	 * 対象なし
	 */
	NONE,
	
	/**
	 * 内部ストレージ
	 */
	INTERNAL,
	
	/**
	 * 外部ストレージ
	 */
	EXTERNAL,
	
	/**
	 * 全てのストレージ
	 */
	ALL
}
