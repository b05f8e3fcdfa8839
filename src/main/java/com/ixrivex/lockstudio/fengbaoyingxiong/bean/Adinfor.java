package com.ixrivex.lockstudio.fengbaoyingxiong.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class Adinfor implements Serializable{
	
	@Expose
	String type;
	@Expose
	List<photoDetail> images;
	@Expose
	String package_name;
	@Expose
	String version_code;
	@Expose
	String file_md5;
	@Expose
	String download_url;
	@Expose
	String upload_text;
	
	
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public List<photoDetail> getImages() {
		return images;
	}
	public void setImages(List<photoDetail> images) {
		this.images = images;
	}
	public String getPackage_name() {
		return package_name;
	}
	public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}
	public String getVersion_code() {
		return version_code;
	}
	public void setVersion_code(String version_code) {
		this.version_code = version_code;
	}
	public String getFile_md5() {
		return file_md5;
	}
	public void setFile_md5(String file_md5) {
		this.file_md5 = file_md5;
	}
	
	public String getDownload_url() {
		return download_url;
	}
	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}
	
	public String getUpload_text() {
		return upload_text;
	}
	public void setUpload_text(String upload_text) {
		this.upload_text = upload_text;
	}
	
	
}
