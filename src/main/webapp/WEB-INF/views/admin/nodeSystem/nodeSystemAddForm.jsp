<%@ include file="/WEB-INF/views/common/head.jspf" %>
<title>${operateInfo.title}</title>
</head>
<body data-ctx="${ctx}">
<h2>${operateInfo.title}</h2>
<form id="form" class="edit" action="${ctx}/admin/nodeSystem/save" method="post">
	<label><span>所属应用</span><select name="appId" id="appId" data-value=""><option value=""></option></select></label>
	<label><span>编码</span><input name="code" required></label>
	<label><span>名称</span><input name="name" required></label>
	<label><span>简称</span><input name="shortName"></label>
	<label><span>系统类型</span><input name="systemType" type="number"></label>
	<label><span>隐藏</span><select name="hide"><option value="0">否</option><option value="1">是</option></select></label>
	<label><span>排序</span><input name="orderIndex" type="number"></label>
	<label><span>标题偏移</span><input name="titleOffset" type="number" value="0" required></label>
	<label><span>模块加载图片</span><input name="systemImg"></label>
	<label><span>导航栏图片</span><input name="navImg"></label>
	<label><span>导航栏背景颜色</span><input name="backgroundColor"></label>
	<label><span>菜单布局</span><input name="menuLayout"></label>
	<label><span>欢迎页面地址</span><input name="welcomeUrl"></label>
	<label><span>功能地址</span><input name="funcUrl"></label>
	<label><span>withoutUrl</span><input name="withoutUrl"></label>
	<label><span>描述</span><textarea name="description" maxlength="1000"></textarea></label>
	<button>保存</button> <span class="msg"></span>
</form>
<p><a href="${ctx}/${operateInfo.operateCallbackInfo.url}">返回${operateInfo.operateCallbackInfo.title}</a></p>
<script src="${ctx}/static/ifs.js"></script>
<script>
ifs.form('#form');
ifs.post('admin/application/pageList.smvc', {page: 1, rows: 1000}).then(function (ds) {
	var s = document.getElementById('appId');
	(ds.rows || []).forEach(function (r) { s.add(new Option(r.name, r.id, false, r.id === s.getAttribute('data-value'))); });
});
</script>
</body>
</html>
